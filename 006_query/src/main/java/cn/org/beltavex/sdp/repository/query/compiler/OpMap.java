/*
 * Keeps the ordered Op steps of one compiled path together with its entrance, and turns each step
 * into an OpCodes step code. getStepCode gives random access by index. Step 0 depends only on the
 * entrance; every later step is classed by comparing its level with the previous Op's level, then
 * by its attribute flag or its axis. A separate cursor, moved only by getNextOp and tested by
 * isEnd, lets a caller walk the steps once in order; getStepCode neither reads nor moves it.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import java.util.ArrayList;
import java.util.List;

public class OpMap {
	/**
	 * Insertion order is path order; getStepCode treats index - 1 as the step just before.
	 */
	private List<Op> opMap = new ArrayList<Op>();
	/**
	 * Stays at the int default 0 unless set, and 0 equals CLASS_ENTRANCE, so a map whose entrance
	 * is never set decodes as a class path.
	 */
	private int entrance;
	/**
	 * Index of the Op that getNextOp returns next. It only grows and is never reset, so the map
	 * can be walked once.
	 */
	private int opPos = 0;
	
	public List<Op> getOpMap() {
		return opMap;
	}

	public int getEntrance() {
		return entrance;
	}

	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}
	public boolean isEmpty() {
		return opMap.isEmpty();
	}
	
	/**
	 * Becomes true once every Op has been read. For an empty map it is true at once, since 0 >= 0.
	 */
	public boolean isEnd() {
		if (opPos >= opMap.size()) {
			return true;
		}		
		return false;
	}

	public void addOp(Op op) {
		opMap.add(op);
	}

	public Op getOp(int index) {
		return opMap.get(index);
	}

	public int getSize() {
		return opMap.size();
	}
	
	/**
	 * Returns 0 for any shape it does not recognise, including an entrance outside the three
	 * families. An index outside the list throws from List.get. Example with a service entrance:
	 * an Op at SERVICE_OPERATION_LEVEL after one at SERVICE_LEVEL gives SERVICE_TO_OPERATION_SETP
	 * (2), and a next Op at the same level with the flag set gives
	 * SERVICE_OPERATION_ATTRIBUTE_SETP (10).
	 */
	public int getStepCode(int index) {
		// The first step has no predecessor, so its Op fields are ignored and the entrance alone
		// picks the starting code.
		if (index == 0) {
			switch(entrance) {
			case OpCodes.CLASS_ENTRANCE:
				return OpCodes.CLASS_SETP;
			case OpCodes.SERVICE_ENTRANCE:
				return OpCodes.SERVICE_SETP;
			case OpCodes.KEYWORD_ENTRANCE:
				return OpCodes.KEYWORD_SERVICE_SETP;
			default:
				/* error */
				return 0;
			}
		}
		Op currentOp = opMap.get(index);
		Op lastOp = opMap.get(index - 1);
		// Each family uses the same two-stage test. A level change marks a move between node
		// kinds, or into a descendant or ancestor level; an unchanged level marks an attribute
		// filter or an axis step.
		if (entrance == OpCodes.SERVICE_ENTRANCE) {
			int currentOpLevel = currentOp.getLevel();
			int lastOpLevel = lastOp.getLevel();			
			if (currentOpLevel != lastOpLevel) {
				// Levels at or above the descendant threshold are matched first, and only against
				// the listed values. Any other such level yields 0 before the plain level tests
				// run.
				if (currentOpLevel >= Constants.SERVICE_DESCENDANT_LEVEL) {
					switch(currentOpLevel) {
					case Constants.SERVICE_DESCENDANT_LEVEL:
						return OpCodes.SERVICE_DESCENDANT_SETP;
					case Constants.SERVICE_OPERATION_DESCENDANT_LEVEL:
						return OpCodes.SERVICE_OPERATION_DESCENDANT_SETP;
					case Constants.SERVICE_OPERATION_ANCESTOR_LEVEL:
						return OpCodes.SERVICE_OPERATION_ANCESTOR_SETP;
					case Constants.SERVICE_MESSAGE_ANCESTOR_LEVEL:
						return OpCodes.SERVICE_MESSAGE_ANCESTOR_SETP;
					default:
						/* error */
						return 0;
					}			
				} else if (currentOpLevel == Constants.SERVICE_LEVEL) {
					// Reaching SERVICE_LEVEL from any different level below the threshold gives
					// this code, whatever the previous level was.
					return OpCodes.SERVICE_OPERATION_TO_SERVICE_SETP;
				} else if (currentOpLevel == Constants.SERVICE_OPERATION_LEVEL && lastOpLevel == Constants.SERVICE_LEVEL) {
					// The previous level decides whether an operation was reached from its service
					// or back from a message. An operation level after any other level gives 0.
					return OpCodes.SERVICE_TO_OPERATION_SETP;
				} else if (currentOpLevel == Constants.SERVICE_OPERATION_LEVEL && lastOpLevel == Constants.SERVICE_MESSAGE_LEVEL) {
					return OpCodes.SERVICE_MESSAGE_TO_OPERATION_SETP;
				} else if (currentOpLevel == Constants.SERVICE_MESSAGE_LEVEL) {
					return OpCodes.SERVICE_OPERATION_TO_MESSAGE_SETP;
				} else {
					/* error */
					return 0;
				}
			} else {
				// A set attribute flag wins, and the axis is not read. A null flag throws
				// NullPointerException when unboxed here.
				if (currentOp.getIsAttribute()) {
					switch(currentOpLevel) {
					case Constants.SERVICE_LEVEL:
						return OpCodes.SERVICE_ATTRIBUTE_SETP;
					case Constants.SERVICE_OPERATION_LEVEL:
						return OpCodes.SERVICE_OPERATION_ATTRIBUTE_SETP;
					case Constants.SERVICE_MESSAGE_LEVEL:
						return OpCodes.SERVICE_MESSAGE_ATTRIBUTE_SETP;
					default:
						/* error */
						return 0;
					}
				} else {
					switch(currentOp.getAxis()) {
					case Constants.SIMILAR_AXIS:
						return OpCodes.SERVICE_SIMILAR_SETP;
					case Constants.FRONT_AXIS:
						return OpCodes.SERVICE_FRONT_SETP;
					case Constants.BACK_AXIS:
						return OpCodes.SERVICE_BACK_SETP;
					case Constants.SELF_AXIS:
						// The self axis alone does not fix the code: the level chooses the self
						// step, and any other level gives 0.
						if (currentOpLevel == Constants.SERVICE_LEVEL) {
							return OpCodes.SERVICE_SELF_SETP;
						} else if (currentOpLevel == Constants.SERVICE_OPERATION_LEVEL) {
							return OpCodes.SERVICE_OPERATION_SELF_SETP;
						} else if (currentOpLevel == Constants.SERVICE_MESSAGE_LEVEL) {
							return OpCodes.SERVICE_MESSAGE_SELF_SETP;
						}else {
							/* error */
							return 0;
						}
					default:
						/* error */
						return 0;
					}
				}
			}
		} else if (entrance == OpCodes.CLASS_ENTRANCE) {
			int currentOpLevel = currentOp.getLevel();
			int lastOpLevel = lastOp.getLevel();			
			if (currentOpLevel != lastOpLevel) {
				if (currentOpLevel >= Constants.CLASS_DESCENDANT_LEVEL) {
					switch(currentOpLevel) {
					case Constants.CLASS_DESCENDANT_LEVEL:
						return OpCodes.CLASS_DESCENDANT_SETP;
					case Constants.CLASS_OPERATION_DESCENDANT_LEVEL:
						return OpCodes.CLASS_OPERATION_DESCENDANT_SETP;
					case Constants.CLASS_OPERATION_ANCESTOR_LEVEL:
						return OpCodes.CLASS_OPERATION_ANCESTOR_SETP;
					case Constants.CLASS_MESSAGE_ANCESTOR_LEVEL:
						return OpCodes.CLASS_MESSAGE_ANCESTOR_SETP;
					default:
						/* error */
						return 0;
					}
				} else if (currentOpLevel == Constants.CLASS_LEVEL) {
					return OpCodes.CLASS_OPERATION_TO_CLASS_SETP;
				} else if (currentOpLevel == Constants.CLASS_OPERATION_LEVEL && lastOpLevel == Constants.CLASS_LEVEL) {
					return OpCodes.CLASS_TO_OPERATION_SETP;
				} else if (currentOpLevel == Constants.CLASS_OPERATION_LEVEL && lastOpLevel == Constants.CLASS_MESSAGE_LEVEL) {
					return OpCodes.CLASS_MESSAGE_TO_OPERATION_SETP;
				} else if (currentOpLevel == Constants.CLASS_MESSAGE_LEVEL) {
					return OpCodes.CLASS_OPERATION_TO_MESSAGE_SETP;
				} else {
					/* error */
					return 0;
				}							
			} else {
				if (currentOp.getIsAttribute()) {
					switch(currentOpLevel) {
					case Constants.CLASS_LEVEL:
						return OpCodes.CLASS_ATTRIBUTE_SETP;
					case Constants.CLASS_OPERATION_LEVEL:
						return OpCodes.CLASS_OPERATION_ATTRIBUTE_SETP;
					case Constants.CLASS_MESSAGE_LEVEL:
						return OpCodes.CLASS_MESSAGE_ATTRIBUTE_SETP;
					default:
						/* error */
						return 0;
					}
				} else {
					switch(currentOp.getAxis()) {
					// Only these five axes have cases for class paths; any other axis value gives
					// 0.
					case Constants.EXTEND_AXIS:
						return OpCodes.CLASS_EXTEND_SETP;
					case Constants.AGGREGATION_AXIS:
						return OpCodes.CLASS_AGGREGATION_SETP;
					case Constants.DEPENDENCY_AXIS:
						return OpCodes.CLASS_DEPENDENCY_SETP;
					case Constants.CALL_AXIS:
						return OpCodes.CLASS_CALL_SETP;
					case Constants.SELF_AXIS:
						if (currentOpLevel == Constants.CLASS_LEVEL) {
							return OpCodes.CLASS_SELF_SETP;
						} else if (currentOpLevel == Constants.CLASS_OPERATION_LEVEL) {
							return OpCodes.CLASS_OPERATION_SELF_SETP;
						} else if (currentOpLevel == Constants.CLASS_MESSAGE_LEVEL) {
							return OpCodes.CLASS_MESSAGE_SELF_SETP;
						}else {
							/* error */
							return 0;
						}						
					default:
						/* error */
						return 0;
					}
				}		
			}
		} else if (entrance == OpCodes.KEYWORD_ENTRANCE) {
			int currentOpLevel = currentOp.getLevel();
			int lastOpLevel = lastOp.getLevel();			
			if (currentOpLevel != lastOpLevel) {
				if (currentOpLevel >= Constants.KEYWORD_SERVICE_DESCENDANT_LEVEL) {
					switch(currentOpLevel) {
					case Constants.KEYWORD_SERVICE_DESCENDANT_LEVEL:
						return OpCodes.KEYWORD_SERVICE_DESCENDANT_SETP;
					case Constants.KEYWORD_OPERATION_ANCESTOR_LEVEL:
						return OpCodes.KEYWORD_OPERATION_ANCESTOR_SETP;
					default:
						/* error */
						return 0;
					}
				} else if (currentOpLevel == Constants.KEYWORD_SERVICE_LEVEL) {
					// Keyword paths have no message level, so a change of level maps by the new
					// level alone.
					return OpCodes.KEYWORD_OPERATION_TO_SERVICE_SETP;
				} else if (currentOpLevel == Constants.KEYWORD_OPERATION_LEVEL) {
					return OpCodes.KEYWORD_SERVICE_TO_OPERATION_SETP;
				} else {
					/* error */
					return 0;
				}							
			} else {
				if (currentOp.getIsAttribute()) {
					switch(currentOpLevel) {
					case Constants.KEYWORD_SERVICE_LEVEL:
						return OpCodes.KEYWORD_SERVICE_ATTRIBUTE_SETP;
					case Constants.KEYWORD_OPERATION_LEVEL:
						return OpCodes.KEYWORD_OPERATION_ATTRIBUTE_SETP;
					default:
						/* error */
						return 0;
					}
				} else {
					// Only the self axis is recognised for keyword paths.
					switch(currentOp.getAxis()) {
					case Constants.SELF_AXIS:
						if (currentOpLevel == Constants.KEYWORD_SERVICE_LEVEL) {
							return OpCodes.KEYWORD_SERVICE_SELF_SETP;
						} else if (currentOpLevel == Constants.KEYWORD_OPERATION_LEVEL) {
							return OpCodes.KEYWORD_OPERATION_SELF_SETP;
						}else {
							/* error */
							return 0;
						}	
					default:
						/* error */
						return 0;
					}
				}		
			}
		}
		// Reached only for an entrance outside the three families, since every branch above
		// returns.
		return 0;
	}

	/**
	 * Replaces in place without moving the cursor. The codes of this step and of the step after it
	 * can change, since each code depends on the step before.
	 */
	public void setOp(int index, Op op) {
		opMap.set(index, op);
	}
	
	/**
	 * Advances the cursor before reading, so the Op at the old position is returned. Once isEnd is
	 * true, a further call throws IndexOutOfBoundsException from the list.
	 */
	public Op getNextOp() {
		opPos++;
		return this.getOp(opPos - 1);
	}
}
