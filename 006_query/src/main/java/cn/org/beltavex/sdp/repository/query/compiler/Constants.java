package cn.org.beltavex.sdp.repository.query.compiler;

/**
 * Level values repeat across modes, so a jobLevel number only has meaning together with its mode.
 * For example, 2 is SERVICE_OPERATION_LEVEL, CLASS_OPERATION_LEVEL and KEYWORD_OPERATION_LEVEL.
 * Keyword mode stops at 4, while service and class modes go up to 7. In class mode, the OPERATION
 * and MESSAGE names refer to the method and parameter levels. Axis values from 0 to 8 form a
 * separate range that overlaps the level values: SIMILAR_AXIS and SERVICE_LEVEL are both 1, and
 * FRONT_AXIS and SERVICE_OPERATION_LEVEL are both 2. Because of this, an axis must never be
 * compared with a level or stored in the same field. NO_AXIS is 0, which no level uses.
 * EXTEND_AXIS, AGGREGATION_AXIS and DEPENDENCY_AXIS are described as class-level relations and
 * CALL_AXIS as a method-level relation, so they apply to class mode. SIMILAR_AXIS has two
 * meanings: after "::" it includes descendants, and at the last position of the expression it does
 * not.
 */
public class Constants
{
	// 以下为服务模式下, opMap中jobLevel各值的含义常量
	
	/**
	 * Service mode level 1: Service Level, for example, 
	 * "/service/service1" indicates only Service level.
	 */
	public static final int SERVICE_LEVEL = 1;

	/**
	 * Service mode level 2: Service->Operation, for example, 
	 * "/service/service1/operation1" indicates Service level and Operation level.
	 */
	public static final int SERVICE_OPERATION_LEVEL = 2;

	/**
	 * Service mode level 3: Service->Operation->Message, for example, 
	 * "/service/service1/operation1/message1" indicates Service level, Operation level and Message level.
	 */
	public static final int SERVICE_MESSAGE_LEVEL = 3;

	/**
	 * Service mode level 4: Service::Descendant, for example, 
	 * "/service/service1/::*" indicates Service and its Descendant.
	 */
	public static final int SERVICE_DESCENDANT_LEVEL = 4;

	/**
	 * Service mode level 5: Service-Operation::Descendant, for example, 
	 * "/service/service1/operation1/::*" indicates Operation and its Descendant.
	 */
	public static final int SERVICE_OPERATION_DESCENDANT_LEVEL = 5;

	/**
	 * Service mode level 6: Operation::Ancestor, for example, 
	 * "/service/service1/operation1/message1/..::*" indicates Operation and its Ancestor.
	 */
	public static final int SERVICE_OPERATION_ANCESTOR_LEVEL = 6;

	/**
	 * Service mode level 7: Message::Ancestor, for example, 
	 * "/service/service1/operation1/message1/...::*" indicates Message and its Ancestor.
	 */
	public static final int SERVICE_MESSAGE_ANCESTOR_LEVEL = 7;
	
	
	
	// 以下为类模式下, opMap中jobLevel各值的含义常量
	
	/**
	 * Class mode level 1: Class Level, for example, 
	 * "/class/class1" indicates only Class level.
	 */
	public static final int CLASS_LEVEL = 1;

	/**
	 * Class mode level 2: Class->Method, for example, 
	 * "/class/class1/method1" indicates Class level and Method level.
	 */
	public static final int CLASS_OPERATION_LEVEL = 2;

	/**
	 * Class mode level 3: Class->Method->Parameter, for example, 
	 * "/class/class1/method1/parameter" indicates Class level, Method level and Parameter level.
	 */
	public static final int CLASS_MESSAGE_LEVEL = 3;

	/**
	 * Class mode level 4: Class::Descendant, for example, 
	 * "/class/class1/::*" indicates Class and its Descendant.
	 */
	public static final int CLASS_DESCENDANT_LEVEL = 4;

	/**
	 * Class mode level 5: Class-Method::Descendant, for example, 
	 * "/class/class1/method1/::*" indicates Method and its Descendant.
	 */
	public static final int CLASS_OPERATION_DESCENDANT_LEVEL = 5;

	/**
	 * Class mode level 6: Method::Ancestor, for example, 
	 * "/class/class1/method1/parameter1/..::*" indicates Method and its Ancestor.
	 */
	public static final int CLASS_OPERATION_ANCESTOR_LEVEL = 6;

	/**
	 * Class mode level 7: Parameter::Ancestor, for example, 
	 * "/class/class1/method1/parameter1/...::*" indicates Parameter and its Ancestor.
	 */
	public static final int CLASS_MESSAGE_ANCESTOR_LEVEL = 7;
	
	
	// 以下为关键字模式下, opMap中jobLevel各值的含义常量
	
	/**
	 * Keyword mode level 1: Keyword Service Level, for example, 
	 * "/keyword/service1" indicates only Service level.
	 */
	public static final int KEYWORD_SERVICE_LEVEL = 1;

	/**
	 * Keyword mode level 2: Keyword Service->Operation, for example, 
	 * "/keyword/service1/operation1" indicates Service level and Operation level.
	 */
	public static final int KEYWORD_OPERATION_LEVEL = 2;

	/**
	 * Keyword mode level 3: Keyword Service::Descendant, for example, 
	 * "/keyword/service1/::*" indicates Service level and its Descendant level.
	 */
	public static final int KEYWORD_SERVICE_DESCENDANT_LEVEL = 3;

	/**
	 * Keyword mode level 4: Keyword Operation::Ancestor, for example, 
	 * "/keyword/service1/operation1/..::*" indicates Operation level and its Ancestor level.
	 */
	public static final int KEYWORD_OPERATION_ANCESTOR_LEVEL = 4;
	
	
	/**
	 * No axis is defined, for example, "/service/"
	 */ 
	public static final int NO_AXIS = 0;
	
	
	/**
	 * '*' Axis is defined, (1) When it is located behind the "::", for example, "::*", 
	 * it means all given services, operations, messages and their Descendants. 
	 * (2)When it is located at the last position of the expression, 
	 * for example, "/service/service1/*", it means all given services, operations, messages.
	 */ 
	public static final int SIMILAR_AXIS = 1;
	
	
	/**
	 * "::" indicates all given services, operations and messages and 
	 * their Descendants excluding the designation services, operations and messages, 
	 * for example ,"::2/services/service1::1service2/*" represents all services 
	 * and operations and messages and their descendants excluding service1 and service2.
	 */ 
	public static final int FRONT_AXIS = 2;
	
	
	/**
	 * "::" indicates the specified services, operations and messages and their descendants, 
	 * for example ,"::2/services/service1::1service2/*" represents service1 and service2 and 
	 * their descendants.
	 */ 
	public static final int BACK_AXIS = 3;
	
	/**
	 * The extend relation axis on the class level.
	 */
	public static final int EXTEND_AXIS = 4;
	
	/**
	 * The aggregation relation axis on the class level.
	 */
	public static final int AGGREGATION_AXIS = 5;
	
	/**
	 * The dependency relation axis on the class level.
	 */
	public static final int DEPENDENCY_AXIS = 6;
	
	/**
	 * The call relation axis on the method level.
	 */
	public static final int CALL_AXIS = 7;
	
	/**
	 * The self axis.
	 */
	public static final int SELF_AXIS = 8;
}
