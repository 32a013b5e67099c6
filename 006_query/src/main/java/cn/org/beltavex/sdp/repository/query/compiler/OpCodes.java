/*
 * Integer codes shared by the query compiler: three entrance values, and forty-six step codes that
 * OpMap.getStepCode returns to name the kind of move each step makes. The two sets overlap
 * numerically; SERVICE_ENTRANCE and SERVICE_SETP are both 1, for example. A value therefore only
 * has meaning next to the field it was read from.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

public class OpCodes {
	
	/**
	 * The entrance of an OpMap: Parser sets it from the first path word, and OpMap.getStepCode
	 * picks the step-code family by it.
	 */
	public static final int CLASS_ENTRANCE = 0;

	public static final int SERVICE_ENTRANCE = 1;

	public static final int KEYWORD_ENTRANCE = 2;
	
	/**
	 * Step codes start at 1 because getStepCode returns 0 for any combination it does not
	 * recognise, so 0 is never a valid step.
	 */
	public static final int SERVICE_SETP = 1;
	
	public static final int SERVICE_TO_OPERATION_SETP = 2;
	
	public static final int SERVICE_ATTRIBUTE_SETP = 3;
	
	public static final int SERVICE_SIMILAR_SETP = 4;
	
	public static final int SERVICE_FRONT_SETP = 5;
	
	public static final int SERVICE_BACK_SETP = 6;
	
	public static final int SERVICE_DESCENDANT_SETP = 7;
	
	public static final int SERVICE_OPERATION_TO_MESSAGE_SETP = 8;
	
	public static final int SERVICE_OPERATION_TO_SERVICE_SETP = 9;
	
	public static final int SERVICE_OPERATION_ATTRIBUTE_SETP = 10;
	
	public static final int SERVICE_OPERATION_DESCENDANT_SETP = 11;
	
	public static final int SERVICE_OPERATION_ANCESTOR_SETP = 12;
	
	public static final int SERVICE_MESSAGE_TO_OPERATION_SETP = 13;
	
	public static final int SERVICE_MESSAGE_ATTRIBUTE_SETP = 14;
	
	public static final int SERVICE_MESSAGE_ANCESTOR_SETP = 15;
	
	/**
	 * Class codes run from 16 to 31. In place of the service similar, front and back steps, they
	 * carry extend, aggregation, dependency and call steps.
	 */
	public static final int CLASS_SETP = 16;

	public static final int CLASS_TO_OPERATION_SETP = 17;

	public static final int CLASS_ATTRIBUTE_SETP = 18;

	public static final int CLASS_EXTEND_SETP = 19;

	public static final int CLASS_AGGREGATION_SETP = 20;

	public static final int CLASS_DEPENDENCY_SETP = 21;

	public static final int CLASS_CALL_SETP = 22;
	
	public static final int CLASS_DESCENDANT_SETP = 23;

	public static final int CLASS_OPERATION_TO_MESSAGE_SETP = 24;
	
	public static final int CLASS_OPERATION_TO_CLASS_SETP = 25;
	
	public static final int CLASS_OPERATION_ATTRIBUTE_SETP = 26;

	public static final int CLASS_OPERATION_DESCENDANT_SETP = 27;
	
	public static final int CLASS_OPERATION_ANCESTOR_SETP = 28;
	
	public static final int CLASS_MESSAGE_TO_OPERATION_SETP = 29;
	
	public static final int CLASS_MESSAGE_ATTRIBUTE_SETP = 30;
	
	public static final int CLASS_MESSAGE_ANCESTOR_SETP = 31;
	
	/**
	 * Keyword paths get seven codes in this block: service and operation steps, their attributes,
	 * a service descendant and an operation ancestor, with no message level.
	 */
	public static final int KEYWORD_SERVICE_SETP = 32;
	
	public static final int KEYWORD_SERVICE_TO_OPERATION_SETP = 33;
	
	public static final int KEYWORD_SERVICE_ATTRIBUTE_SETP = 34;
	
	public static final int KEYWORD_SERVICE_DESCENDANT_SETP = 35;
	
	public static final int KEYWORD_OPERATION_TO_SERVICE_SETP = 36;
	
	public static final int KEYWORD_OPERATION_ATTRIBUTE_SETP = 37;

	public static final int KEYWORD_OPERATION_ANCESTOR_SETP = 38;
	
	/**
	 * Self-axis codes, 39 to 46, are numbered after every family rather than inside each family's
	 * range. A range check such as 1 to 15 for service steps therefore misses SERVICE_SELF_SETP
	 * and the other service self codes.
	 */
	public static final int SERVICE_SELF_SETP = 39;
	
	public static final int CLASS_SELF_SETP = 40;
	
	public static final int KEYWORD_SERVICE_SELF_SETP = 41;
	
	public static final int SERVICE_OPERATION_SELF_SETP = 42;
	
	public static final int SERVICE_MESSAGE_SELF_SETP = 43;
	
	public static final int CLASS_OPERATION_SELF_SETP = 44;
	
	public static final int CLASS_MESSAGE_SELF_SETP = 45;
	
	public static final int KEYWORD_OPERATION_SELF_SETP = 46;
}
