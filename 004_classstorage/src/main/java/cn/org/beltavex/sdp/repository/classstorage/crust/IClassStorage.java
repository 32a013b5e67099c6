/*
 * Gathers every storage contract into one type that an implementation can provide.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

public interface IClassStorage extends IParameter,IPackage,IMethod,IExecutionRecord,IEnvironmentType,IEnvironment,IClassRelationType,IClassRelation,IClass{
}
