/*
 * Names the nine session kinds SessionFactory.openSession can create.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

public enum SessionType {
  ExecutionRecord, Environment, EnvironmentType, Package, Class, Method, Parameter, ClassRelation, ClassRelationType
}
