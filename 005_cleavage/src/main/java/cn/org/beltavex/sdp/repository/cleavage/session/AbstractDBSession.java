package cn.org.beltavex.sdp.repository.cleavage.session;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p>
 * 数据库会话抽象类, 实现会话的通用功能, 持有会话使用的数据库连接.
 * </p>
 * 
 */
public abstract class AbstractDBSession implements DBSession
{
    protected Connection conn = null;

    /**
     * no-arg constructor
     */
    public AbstractDBSession()
    {

    }
    
    //Override from DBSession
    public void close()
    {
        try {
            conn.close();
        } catch (SQLException e) {
        }
    }
}
