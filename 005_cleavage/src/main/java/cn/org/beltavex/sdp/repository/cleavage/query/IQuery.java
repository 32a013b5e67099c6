package cn.org.beltavex.sdp.repository.cleavage.query;

/**
 * ^_^检索接口
 * 
 * 包含了IKeyword、IMessage、IOperation、IService四个子接口
 *
 */
public interface IQuery extends IKeyword, IMessage, IOperation, IService{

}
