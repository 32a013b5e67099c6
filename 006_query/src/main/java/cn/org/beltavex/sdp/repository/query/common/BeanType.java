package cn.org.beltavex.sdp.repository.query.common;

/**
 * 表示在U模式中bean的类别.
 */
public enum BeanType
{
	/**
	 * The service's bean.
	 */
    serviceBean,

    /**
	 * The operation's bean.
	 */
    operationBean,
    
    /**
	 * The message's bean.
	 */
    messageBean,
    

	/**
	 * The class's bean.
	 */
    classBean,
    
    /**
	 * The method's bean.
	 */
    methodBean,
    
    /**
	 * The parameter's bean.
	 */
    parameterBean; 
    
    /**
     * Enum constructors are always private; this one takes no arguments, so the constants carry no
     * extra state.
     */
    private BeanType(){}

}
