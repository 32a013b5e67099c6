/*
 * Creates a database session for a requested SessionType and binds it to a connection borrowed
 * from the shared ConnectionPool. Callers get null either when the type has no branch in the
 * switch or when the pool yields no connection, so a null result must be checked before use.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.sql.Connection;

public class SessionFactory {
    /**
     * @param type the object of SessionType which identifies the type of database operations
     */
    public static DBSession openSession(SessionType type) throws Exception {
        DBSession session = null;

        // A null type makes this switch throw NullPointerException before any session is built,
        // because switching on an enum dereferences it.
        switch (type) {
        case AdditionalInfo:
            session = new AdditionalInfoSession();
            break;
        case ServiceKeyword:
            session = new ServiceKeywordSession();
            break;
        case Operation:
            session = new OperationSession();
            break;
        case OperationKeyword:
            session = new OperationKeywordSession();
            break;
        case Keyword:
            session = new KeywordSession();
            break;
        case Type:
            session = new TypeSession();
            break;
        case Message:
            session = new MessageSession();
            break;
        // Each case builds a new instance, so two callers never share a session object or its
        // connection.
        case ServiceKeywordTFIDF:
            session = new ServiceKeywordTFIDFSession();
            break;
        case OperationKeywordTFIDF:
            session = new OperationKeywordTFIDFSession();
            break;
        case OperationQos:
            session = new OperationQosSession();
            break;
        case OperationProxy:
            session = new OperationProxySession();
            break;
        case Cluster:
            session = new ClusterSession();
            break;
        case ServiceCluster:
            session = new ServiceClusterSession();
            break;
        case ServiceGraph:
            session = new ServiceGraphSession();
            break;
        case ServiceSimilarity:
            session = new ServiceSimilaritySession();
            break;
        case FeedBack:
            session = new FeedBackSession();
            break;
        case Module_Qos:
            session = new Module_QosSession();
            break;
        case User:
        	session = new UserSession();
        	break;
        case Comments:
        	session = new CommentsSession();
        	break;
        case Tag:
        	session = new TagSession();
        	break;
        case TagService:
        	session = new TagServiceSession();
        	break;
        case News:
        	session = new NewsSession();
        	break;
        case PropertyPackage:
        	session = new PropertyPackageSession();
        	break;
        case PartType:
        	session = new PartTypeSession();
        	break;
        case PartTypeFamily:
        	session = new PartTypeFamilySession();
        	break;
        case ServicePrice:
        	session = new ServicePriceSession();
        	break;
        // A type without a case returns here, before a connection is borrowed, so no pooled
        // connection is taken for it.
        default:
            return null;
        }

        // The connection is requested only after a session object exists; when the pool returns
        // null, the new session is simply dropped.
        ConnectionPool pool = ConnectionPool.singleInstance();
        Connection conn = pool.getConnection();
        if (conn == null) {
            return null;
        }

        // Every non-null session returned from here already has its connection and can run SQL at
        // once.
        session.setConnection(conn);

        return session;
    }
}
