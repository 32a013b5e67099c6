/*
 * Runs a compiled query: it walks the steps held in an OpMap in index order, hands each step's Op
 * to the matching operate class, and turns the final result into a list of UBean wrappers. The
 * list one step returns is passed to the next step as its input, so the steps form a pipeline
 * whose last output is the answer. Service and keyword steps read from the IQuery, and class steps
 * read from the IClassStorage. A few steps ignore the incoming list and start again from their Op
 * alone. The final list is either flat or a list of groups, and both shapes are flattened into one
 * UBean list.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.common.UBean;
import cn.org.beltavex.sdp.repository.query.exception.OperateException;
import cn.org.beltavex.sdp.repository.query.operate.ClassAggregationOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassAttributeOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassCallOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassDependencyOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassDescendantOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassExtendOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassMessageAncestorOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassMessageAttributeOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassMessageSelfOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassMessageToOperationOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassOperationAncestorOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassOperationAttributeOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassOperationDescendantOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassOperationSelfOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassOperationToClassOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassOperationToMessageOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassSelfOperate;
import cn.org.beltavex.sdp.repository.query.operate.ClassToOperationOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordOperationAncestorOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordOperationAttributeOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordOperationSelfOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordOperationToServiceOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordServiceAttributeOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordServiceDescendantOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordServiceOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordServiceSelfOperate;
import cn.org.beltavex.sdp.repository.query.operate.KeywordServiceToOperationOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceAttributeOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceBackOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceDescendantOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceFrontOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceMessageAncestorOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceMessageAttributeOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceMessageSelfOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceMessageToOperationOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceOperationAncestorOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceOperationAttributeOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceOperationDescendantOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceOperationSelfOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceOperationToMessageOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceOperationToServiceOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceSelfOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceSimilarOperate;
import cn.org.beltavex.sdp.repository.query.operate.ServiceToOperationOperate;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds only the step map and the two stores, and keeps no result between calls. Each call of
 * operate runs the whole map again from step 0, and the shared stores are the only thing the steps
 * have in common.
 */
public class Expression {
    /**
     * Ordered steps: index i, from 0 to getSize() minus 1, gives both the Op to run and the step
     * code that picks which operate class runs it.
     */
    private OpMap opMap;
    /**
     * Store handed to every service and keyword step. Attribute steps and most self steps never
     * receive it.
     */
    private IQuery iQuery;
    /**
     * Store handed to the class steps that look things up. Class attribute and class self steps
     * get only the Op and the incoming list.
     */
    private IClassStorage classStorage;

    /**
     * Returns the held map reference itself, so anything done to it through this getter is seen by
     * the next operate call.
     */
    public OpMap getOpMap() {
        return opMap;
    }

    /**
     * Keeps the three references as given, with no checks. No store is read until operate runs a
     * step that needs it.
     */
    public Expression(OpMap opMap, IQuery iQuery, IClassStorage classStorage) {
        this.opMap = opMap;
        this.iQuery = iQuery;
        this.classStorage = classStorage;
    }

    /**
     * Dispatches each step, keeps only the latest step's list, then wraps that list's items as
     * UBeans. It returns null when the final list is null or empty. Otherwise it returns a new
     * LinkedList that may be empty. Any OperateException from a step ends the run at that step and
     * is passed on to the caller.
     */
    public List operate() throws OperateException {
        // Starts as null, so a chaining step placed at index 0 receives null as its input list.
        // Only the steps that begin fresh replace it without reading it.
        List tempList = null;
        Op tempOp = null;
        int stepCode;
        // A map of size 0 skips the loop, leaves tempList null and makes the method return null.
        for (int i = 0; i != opMap.getSize(); i++) {
            tempOp = opMap.getOp(i);
            stepCode = opMap.getStepCode(i); //操作码
            // A code that matches no case falls out of the switch with tempList unchanged, so that
            // step is skipped without an error and the next step sees the older list.
            switch (stepCode) {
                // Begins a new chain from iQuery and the Op only. Any list built by earlier steps
                // is dropped here, so only the steps after the last fresh start shape the result.
                case OpCodes.SERVICE_SETP: {
                    ServiceOperate serviceOperate = new ServiceOperate(iQuery, tempOp);
                    tempList = serviceOperate.operate();
                    break;
                }
                // Chaining pattern used by most cases: the step gets the store, its Op and the
                // previous list, and its return value replaces tempList. For example, codes
                // SERVICE_SETP, SERVICE_TO_OPERATION_SETP and SERVICE_ATTRIBUTE_SETP at indexes 0,
                // 1 and 2 pass list A into step 1, step 1's list B into step 2, and step 2's list
                // becomes the result.
                case OpCodes.SERVICE_TO_OPERATION_SETP: {
                    ServiceToOperationOperate serviceToOperationOperate = new ServiceToOperationOperate(iQuery, tempOp, tempList);
                    tempList = serviceToOperationOperate.operate();
                    break;
                }
                // Attribute steps are built without a store. They work only from the Op and the
                // incoming list, so they can only act on what earlier steps produced.
                case OpCodes.SERVICE_ATTRIBUTE_SETP: {
                    ServiceAttributeOperate serviceAttributeOperate = new ServiceAttributeOperate(tempOp, tempList);
                    tempList = serviceAttributeOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_SIMILAR_SETP: {
                    ServiceSimilarOperate serviceSimilarOperate = new ServiceSimilarOperate(iQuery, tempOp, tempList);
                    tempList = serviceSimilarOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_FRONT_SETP: {
                    ServiceFrontOperate serviceFrontOperate = new ServiceFrontOperate(iQuery, tempOp, tempList);
                    tempList = serviceFrontOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_BACK_SETP: {
                    ServiceBackOperate serviceBackOperate = new ServiceBackOperate(iQuery, tempOp, tempList);
                    tempList = serviceBackOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_DESCENDANT_SETP: {
                    ServiceDescendantOperate serviceDescendantOperate = new ServiceDescendantOperate(iQuery, tempOp, tempList);
                    tempList = serviceDescendantOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_OPERATION_TO_MESSAGE_SETP: {
                    ServiceOperationToMessageOperate serviceOperationToMessageOperate = new ServiceOperationToMessageOperate(iQuery, tempOp, tempList);
                    tempList = serviceOperationToMessageOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_OPERATION_TO_SERVICE_SETP: {
                    ServiceOperationToServiceOperate serviceOperationToServiceOperate = new ServiceOperationToServiceOperate(iQuery, tempOp, tempList);
                    tempList = serviceOperationToServiceOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_OPERATION_ATTRIBUTE_SETP: {
                    ServiceOperationAttributeOperate serviceOperationAttributeOperate = new ServiceOperationAttributeOperate(tempOp, tempList);
                    tempList = serviceOperationAttributeOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_OPERATION_DESCENDANT_SETP: {
                    ServiceOperationDescendantOperate serviceOperationDescendantOperate = new ServiceOperationDescendantOperate(iQuery, tempOp, tempList);
                    tempList = serviceOperationDescendantOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_OPERATION_ANCESTOR_SETP: {
                    ServiceOperationAncestorOperate serviceOperationAncestorOperate = new ServiceOperationAncestorOperate(iQuery, tempOp, tempList);
                    tempList = serviceOperationAncestorOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_MESSAGE_TO_OPERATION_SETP: {
                    ServiceMessageToOperationOperate serviceMessageToOperationOperate = new ServiceMessageToOperationOperate(iQuery, tempOp, tempList);
                    tempList = serviceMessageToOperationOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_MESSAGE_ATTRIBUTE_SETP: {
                    ServiceMessageAttributeOperate serviceMessageAttributeOperate = new ServiceMessageAttributeOperate(tempOp, tempList);
                    tempList = serviceMessageAttributeOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_MESSAGE_ANCESTOR_SETP: {
                    ServiceMessageAncestorOperate serviceMessageAncestorOperate = new ServiceMessageAncestorOperate(iQuery, tempOp, tempList);
                    tempList = serviceMessageAncestorOperate.operate();
                    break;
                }
                // Class counterpart of SERVICE_SETP: it starts a fresh chain from classStorage and
                // the Op, and drops the current list.
                case OpCodes.CLASS_SETP: {
                    ClassOperate classOperate = new ClassOperate(classStorage, tempOp);
                    tempList = classOperate.operate();
                    break;
                }
                // Class steps from here on chain like the service steps, but they read
                // classStorage instead of iQuery.
                case OpCodes.CLASS_TO_OPERATION_SETP: {
                    ClassToOperationOperate classToOperationOperate = new ClassToOperationOperate(classStorage, tempOp, tempList);
                    tempList = classToOperationOperate.operate();
                    break;
                }
                case OpCodes.CLASS_ATTRIBUTE_SETP: {
                    ClassAttributeOperate classAttributeOperate = new ClassAttributeOperate(tempOp, tempList);
                    tempList = classAttributeOperate.operate();
                    break;
                }
                case OpCodes.CLASS_EXTEND_SETP: {
                    ClassExtendOperate classExtendOperate = new ClassExtendOperate(classStorage, tempOp, tempList);
                    tempList = classExtendOperate.operate();
                    break;
                }
                case OpCodes.CLASS_AGGREGATION_SETP: {
                    ClassAggregationOperate classAggregationOperate = new ClassAggregationOperate(classStorage, tempOp, tempList);
                    tempList = classAggregationOperate.operate();
                    break;
                }
                case OpCodes.CLASS_DEPENDENCY_SETP: {
                    ClassDependencyOperate classDependencyOperate = new ClassDependencyOperate(classStorage, tempOp, tempList);
                    tempList = classDependencyOperate.operate();
                    break;
                }
                case OpCodes.CLASS_CALL_SETP: {
                    ClassCallOperate classCallOperate = new ClassCallOperate(classStorage, tempOp, tempList);
                    tempList = classCallOperate.operate();
                    break;
                }
                case OpCodes.CLASS_DESCENDANT_SETP: {
                    ClassDescendantOperate classDescendantOperate = new ClassDescendantOperate(classStorage, tempOp, tempList);
                    tempList = classDescendantOperate.operate();
                    break;
                }
                case OpCodes.CLASS_OPERATION_TO_MESSAGE_SETP: {
                    ClassOperationToMessageOperate classOperationToMessageOperate = new ClassOperationToMessageOperate(classStorage, tempOp, tempList);
                    tempList = classOperationToMessageOperate.operate();
                    break;
                }
                case OpCodes.CLASS_OPERATION_TO_CLASS_SETP: {
                    ClassOperationToClassOperate classOperationToClassOperate = new ClassOperationToClassOperate(classStorage, tempOp, tempList);
                    tempList = classOperationToClassOperate.operate();
                    break;
                }
                case OpCodes.CLASS_OPERATION_ATTRIBUTE_SETP: {
                    ClassOperationAttributeOperate classOperationAttribute = new ClassOperationAttributeOperate(tempOp, tempList);
                    tempList = classOperationAttribute.operate();
                    break;
                }
                case OpCodes.CLASS_OPERATION_DESCENDANT_SETP: {
                    ClassOperationDescendantOperate classOperationDescendantOperate = new ClassOperationDescendantOperate(classStorage, tempOp, tempList);
                    tempList = classOperationDescendantOperate.operate();
                    break;
                }
                case OpCodes.CLASS_OPERATION_ANCESTOR_SETP: {
                    ClassOperationAncestorOperate classOperationAncestorOperate = new ClassOperationAncestorOperate(classStorage, tempOp, tempList);
                    tempList = classOperationAncestorOperate.operate();
                    break;
                }
                case OpCodes.CLASS_MESSAGE_TO_OPERATION_SETP: {
                    ClassMessageToOperationOperate classMessageToOperationOperate = new ClassMessageToOperationOperate(classStorage, tempOp, tempList);
                    tempList = classMessageToOperationOperate.operate();
                    break;
                }
                case OpCodes.CLASS_MESSAGE_ATTRIBUTE_SETP: {
                    ClassMessageAttributeOperate classMessageAttributeOperate = new ClassMessageAttributeOperate(tempOp, tempList);
                    tempList = classMessageAttributeOperate.operate();
                    break;
                }
                case OpCodes.CLASS_MESSAGE_ANCESTOR_SETP: {
                    ClassMessageAncestorOperate classMessageAncestorOperate = new ClassMessageAncestorOperate(classStorage, tempOp, tempList);
                    tempList = classMessageAncestorOperate.operate();
                    break;
                }
                // Also starts a fresh chain, this one from iQuery and the Op, without reading
                // tempList.
                case OpCodes.KEYWORD_SERVICE_SETP: {
                    KeywordServiceOperate keywordServiceOperate = new KeywordServiceOperate(iQuery, tempOp);
                    tempList = keywordServiceOperate.operate();
                    break;
                }
                case OpCodes.KEYWORD_SERVICE_TO_OPERATION_SETP: {
                    KeywordServiceToOperationOperate keywordServiceToOperationOperate = new KeywordServiceToOperationOperate(iQuery, tempOp, tempList);
                    tempList = keywordServiceToOperationOperate.operate();
                    break;
                }
                case OpCodes.KEYWORD_SERVICE_ATTRIBUTE_SETP: {
                    KeywordServiceAttributeOperate keywordServiceAttributeOperate = new KeywordServiceAttributeOperate(tempOp, tempList);
                    tempList = keywordServiceAttributeOperate.operate();
                    break;
                }
                case OpCodes.KEYWORD_SERVICE_DESCENDANT_SETP: {
                    KeywordServiceDescendantOperate keywordServiceDescendantOperate = new KeywordServiceDescendantOperate(iQuery, tempOp, tempList);
                    tempList = keywordServiceDescendantOperate.operate();
                    break;
                }
                // Gets no incoming list, so like the fresh-start steps it replaces whatever
                // earlier steps built.
                case OpCodes.KEYWORD_OPERATION_TO_SERVICE_SETP: {
                    KeywordOperationToServiceOperate keywordOperationToServiceOperate = new KeywordOperationToServiceOperate(iQuery, tempOp);
                    tempList = keywordOperationToServiceOperate.operate();
                    break;
                }
                case OpCodes.KEYWORD_OPERATION_ATTRIBUTE_SETP: {
                    KeywordOperationAttributeOperate keywordOperationAttributeOperate = new KeywordOperationAttributeOperate(tempOp, tempList);
                    tempList = keywordOperationAttributeOperate.operate();
                    break;
                }
                // Also built without tempList, so it restarts the chain from the Op and iQuery.
                case OpCodes.KEYWORD_OPERATION_ANCESTOR_SETP: {
                    KeywordOperationAncestorOperate keywordOperationAncestorOperate = new KeywordOperationAncestorOperate(iQuery, tempOp);
                    tempList = keywordOperationAncestorOperate.operate();
                    break;
                }
                // Service, class, operation and message self steps take only the Op and the
                // incoming list, with no store.
                case OpCodes.SERVICE_SELF_SETP: {
                    ServiceSelfOperate serviceSelfOperate = new ServiceSelfOperate(tempOp, tempList);
                    tempList = serviceSelfOperate.operate();
                    break;
                }
                case OpCodes.CLASS_SELF_SETP: {
                    ClassSelfOperate classSelfOperate = new ClassSelfOperate(tempOp, tempList);
                    tempList = classSelfOperate.operate();
                    break;
                }
                // Unlike the other self steps, the keyword self steps also receive iQuery along
                // with the Op and the list.
                case OpCodes.KEYWORD_SERVICE_SELF_SETP: {
                    KeywordServiceSelfOperate keywordServiceSelfOperate = new KeywordServiceSelfOperate(iQuery, tempOp, tempList);
                    tempList = keywordServiceSelfOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_OPERATION_SELF_SETP: {
                    ServiceOperationSelfOperate serviceOperationSelfOperate = new ServiceOperationSelfOperate(tempOp, tempList);
                    tempList = serviceOperationSelfOperate.operate();
                    break;
                }
                case OpCodes.SERVICE_MESSAGE_SELF_SETP: {
                    ServiceMessageSelfOperate serviceMessageSelfOperate = new ServiceMessageSelfOperate(tempOp, tempList);
                    tempList = serviceMessageSelfOperate.operate();
                    break;
                }

                case OpCodes.CLASS_OPERATION_SELF_SETP: {
                    ClassOperationSelfOperate classOperationSelfOperate = new ClassOperationSelfOperate(tempOp, tempList);
                    tempList = classOperationSelfOperate.operate();
                    break;
                }

                case OpCodes.CLASS_MESSAGE_SELF_SETP: {
                    ClassMessageSelfOperate classMessageSelfOperate = new ClassMessageSelfOperate(tempOp, tempList);
                    tempList = classMessageSelfOperate.operate();
                    break;
                }

                // Keyword operation self step, built the same way as the keyword service self
                // step, with iQuery, the Op and the list.
                case OpCodes.KEYWORD_OPERATION_SELF_SETP: {
                    KeywordOperationSelfOperate keywordOperationSelfOperate = new KeywordOperationSelfOperate(iQuery, tempOp, tempList);
                    tempList = keywordOperationSelfOperate.operate();
                    break;
                }
            }
        }
        // An empty final result is reported as null, not as an empty list, so callers must check
        // for null before iterating.
        if (tempList == null || tempList.size() == 0) {
            return null;
        } else {
            int index = 0;
            // New output list; the step lists are only read, never changed. If the first item
            // matches none of the branches below, this list is returned empty, not null.
            List uBeanList = new LinkedList();
            // Only the first item decides whether the result is grouped or flat, and which bean
            // type a flat list is read as.
            Object first = tempList.get(index);
            // Only a LinkedList counts as a group. Another List type lands in none of the bean
            // branches, so the method returns an empty list. For example, [[s1, s2], [], [m1]],
            // with s1 and s2 as ServiceTBean and m1 as MethodTBean, yields [U(s1), U(s2), U(m1)],
            // three UBeans.
            if (first instanceof LinkedList) {
                while (index != tempList.size()) {
                    // Every outer item is cast to List once the first item is a LinkedList, so a
                    // grouped result must contain only lists.
                    List list = (List) tempList.get(index);
                    int innerIndex = 0;
                    // The first item of a group chooses the type. An empty group, or one whose first
                    // item is none of the six kinds, is left out, while the other groups are added.
                    Object firstItem = list.isEmpty() ? null : list.get(innerIndex);
                    if (firstItem instanceof ServiceTBean) {
                        // Each item in the group is cast to the type of the group's first item, so
                        // a group is expected to hold a single kind of bean.
                        while (innerIndex != list.size()) {
                            ServiceTBean s = (ServiceTBean) list.get(innerIndex);
                            UBean uB = new UBean(s);
                            uBeanList.add(uB);
                            innerIndex++;
                        }
                    } else if (firstItem instanceof OperationTBean) {
                        while (innerIndex != list.size()) {
                            OperationTBean o = (OperationTBean) list.get(innerIndex);
                            UBean uB = new UBean(o);
                            uBeanList.add(uB);
                            innerIndex++;
                        }
                    } else if (firstItem instanceof MessageTBean) {
                        while (innerIndex != list.size()) {
                            MessageTBean m = (MessageTBean) list.get(innerIndex);
                            UBean uB = new UBean(m);
                            uBeanList.add(uB);
                            innerIndex++;
                        }
                    } else if (firstItem instanceof ClassTBean) {
                        while (innerIndex != list.size()) {
                            ClassTBean c = (ClassTBean) list.get(innerIndex);
                            UBean uB = new UBean(c);
                            uBeanList.add(uB);
                            innerIndex++;
                        }
                    } else if (firstItem instanceof MethodTBean) {
                        while (innerIndex != list.size()) {
                            MethodTBean m = (MethodTBean) list.get(innerIndex);
                            UBean uB = new UBean(m);
                            uBeanList.add(uB);
                            innerIndex++;
                        }
                    } else if (firstItem instanceof ParameterTBean) {
                        while (innerIndex != list.size()) {
                            ParameterTBean p = (ParameterTBean) list.get(innerIndex);
                            UBean uB = new UBean(p);
                            uBeanList.add(uB);
                            innerIndex++;
                        }
                    }
                    // Advances after every group, including empty or unmatched groups that added
                    // nothing.
                    index++;
                }
            } else if (first instanceof ServiceTBean) {
                while (index != tempList.size()) {
                    ServiceTBean s = (ServiceTBean) tempList.get(index);
                    UBean uB = new UBean(s);
                    uBeanList.add(uB);
                    index++;
                }
            } else if (first instanceof OperationTBean) {
                while (index != tempList.size()) {
                    OperationTBean o = (OperationTBean) tempList.get(index);
                    UBean uB = new UBean(o);
                    uBeanList.add(uB);
                    index++;
                }
            } else if (first instanceof MessageTBean) {
                while (index != tempList.size()) {
                    MessageTBean m = (MessageTBean) tempList.get(index);
                    UBean uB = new UBean(m);
                    uBeanList.add(uB);
                    index++;
                }
            } else if (first instanceof ClassTBean) {
                while (index != tempList.size()) {
                    ClassTBean c = (ClassTBean) tempList.get(index);
                    UBean uB = new UBean(c);
                    uBeanList.add(uB);
                    index++;
                }
            } else if (first instanceof MethodTBean) {
                while (index != tempList.size()) {
                    MethodTBean m = (MethodTBean) tempList.get(index);
                    UBean uB = new UBean(m);
                    uBeanList.add(uB);
                    index++;
                }
            } else if (first instanceof ParameterTBean) {
                while (index != tempList.size()) {
                    ParameterTBean p = (ParameterTBean) tempList.get(index);
                    UBean uB = new UBean(p);
                    uBeanList.add(uB);
                    index++;
                }
            }
            // Order follows the step list: groups are taken in turn, and items within each group
            // keep their order.
            return uBeanList;
        }
    }

}
