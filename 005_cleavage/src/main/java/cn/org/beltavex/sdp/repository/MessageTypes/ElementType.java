package cn.org.beltavex.sdp.repository.MessageTypes;

/**
 * The XML-schema type of a message part. The part-type table stores the constant's name.
 */
public enum ElementType {
	anyType, stringType, booleanType, byteType, shortType, intType, longType, floatType, doubleType,
	decimalType, dateTimeType, complexType
}
