package cn.org.beltavex.sdp.repository.query.compiler;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of ops plus an entrance, which selects the step-code family, and a read cursor
 * opPos used by getNextOp.
 */
public class OpMap {
	private List<Op> opMap = new ArrayList<Op>();
	private int entrance;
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
	 * Index 0 depends only on entrance and works even on an empty map. Any other index compares
	 * its op's level with the previous op's level, and needs index < size or ArrayList.get throws.
	 */
	public int getStepCode(int index) {
		if (index == 0) {
			// These case labels are the OpCodes entrance values: 0 is class, 1 is service, 2 is
			// keyword.
			switch(entrance) {
			case 0:
				return OpCodes.CLASS_SETP;
			case 1:
				return OpCodes.SERVICE_SETP;
			case 2:
				return OpCodes.KEYWORD_SERVICE_SETP;
			default:
				/* error */
				return 0;
			}
		}
		Op currentOp = opMap.get(index);
		Op lastOp = opMap.get(index - 1);
		if (entrance == 1) {
			int currentOpLevel = currentOp.getLevel();
			int lastOpLevel = lastOp.getLevel();			
			if (currentOpLevel != lastOpLevel) {
				// Levels 4 and above map straight to descendant or ancestor codes, whatever the
				// previous level was.
				if (currentOpLevel >= 4) {
					switch(currentOpLevel) {
					case 4:
						return OpCodes.SERVICE_DESCENDANT_SETP;
					case 5:
						return OpCodes.SERVICE_OPERATION_DESCENDANT_SETP;
					case 6:
						return OpCodes.SERVICE_OPERATION_ANCESTOR_SETP;
					case 7:
						return OpCodes.SERVICE_MESSAGE_ANCESTOR_SETP;
					default:
						/* error */
						return 0;
					}			
				} else if (currentOpLevel == 1) {
					return OpCodes.SERVICE_OPERATION_TO_SERVICE_SETP;
				} else if (currentOpLevel == 2 && lastOpLevel == 1) {
					return OpCodes.SERVICE_TO_OPERATION_SETP;
				} else if (currentOpLevel == 2 && lastOpLevel == 3) {
					return OpCodes.SERVICE_MESSAGE_TO_OPERATION_SETP;
				} else if (currentOpLevel == 3) {
					return OpCodes.SERVICE_OPERATION_TO_MESSAGE_SETP;
				} else {
					/* error */
					return 0;
				}
			} else {
				// A null isAttribute makes this unboxing throw NullPointerException. Attribute ops
				// take priority, so their axis is never read.
				if (currentOp.getIsAttribute()) {
					switch(currentOpLevel) {
					case 1:
						return OpCodes.SERVICE_ATTRIBUTE_SETP;
					case 2:
						return OpCodes.SERVICE_OPERATION_ATTRIBUTE_SETP;
					case 3:
						return OpCodes.SERVICE_MESSAGE_ATTRIBUTE_SETP;
					default:
						/* error */
						return 0;
					}
				} else {
					// Service queries accept only axes 1, 2, 3 and 8. Axis 0 at an unchanged level
					// yields 0.
					switch(currentOp.getAxis()) {
					case 1:
						return OpCodes.SERVICE_SIMILAR_SETP;
					case 2:
						return OpCodes.SERVICE_FRONT_SETP;
					case 3:
						return OpCodes.SERVICE_BACK_SETP;
					case 8:
						if (currentOpLevel == 1) {
							return OpCodes.SERVICE_SELF_SETP;
						} else if (currentOpLevel == 2) {
							return OpCodes.SERVICE_OPERATION_SELF_SETP;
						} else if (currentOpLevel == 3) {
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
		} else if (entrance == 0) {
			int currentOpLevel = currentOp.getLevel();
			int lastOpLevel = lastOp.getLevel();			
			if (currentOpLevel != lastOpLevel) {
				if (currentOpLevel >= 4) {
					switch(currentOpLevel) {
					case 4:
						return OpCodes.CLASS_DESCENDANT_SETP;
					case 5:
						return OpCodes.CLASS_OPERATION_DESCENDANT_SETP;
					case 6:
						return OpCodes.CLASS_OPERATION_ANCESTOR_SETP;
					case 7:
						return OpCodes.CLASS_MESSAGE_ANCESTOR_SETP;
					default:
						/* error */
						return 0;
					}
				} else if (currentOpLevel == 1) {
					return OpCodes.CLASS_OPERATION_TO_CLASS_SETP;
				} else if (currentOpLevel == 2 && lastOpLevel == 1) {
					return OpCodes.CLASS_TO_OPERATION_SETP;
				} else if (currentOpLevel == 2 && lastOpLevel == 3) {
					return OpCodes.CLASS_MESSAGE_TO_OPERATION_SETP;
				} else if (currentOpLevel == 3) {
					return OpCodes.CLASS_OPERATION_TO_MESSAGE_SETP;
				} else {
					/* error */
					return 0;
				}							
			} else {
				if (currentOp.getIsAttribute()) {
					switch(currentOpLevel) {
					case 1:
						return OpCodes.CLASS_ATTRIBUTE_SETP;
					case 2:
						return OpCodes.CLASS_OPERATION_ATTRIBUTE_SETP;
					case 3:
						return OpCodes.CLASS_MESSAGE_ATTRIBUTE_SETP;
					default:
						/* error */
						return 0;
					}
				} else {
					// Class queries accept axes 4 to 8. The service axes 1 to 3 yield 0 here.
					switch(currentOp.getAxis()) {
					case 4:
						return OpCodes.CLASS_EXTEND_SETP;
					case 5:
						return OpCodes.CLASS_AGGREGATION_SETP;
					case 6:
						return OpCodes.CLASS_DEPENDENCY_SETP;
					case 7:
						return OpCodes.CLASS_CALL_SETP;
					case 8:
						if (currentOpLevel == 1) {
							return OpCodes.CLASS_SELF_SETP;
						} else if (currentOpLevel == 2) {
							return OpCodes.CLASS_OPERATION_SELF_SETP;
						} else if (currentOpLevel == 3) {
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
		} else if (entrance == 2) {
			int currentOpLevel = currentOp.getLevel();
			int lastOpLevel = lastOp.getLevel();			
			if (currentOpLevel != lastOpLevel) {
				// Keyword queries use the lower threshold 3, since their only plain levels are 1
				// and 2.
				if (currentOpLevel >= 3) {
					switch(currentOpLevel) {
					case 3:
						return OpCodes.KEYWORD_SERVICE_DESCENDANT_SETP;
					case 4:
						return OpCodes.KEYWORD_OPERATION_ANCESTOR_SETP;
					default:
						/* error */
						return 0;
					}
				} else if (currentOpLevel == 1) {
					return OpCodes.KEYWORD_OPERATION_TO_SERVICE_SETP;
				} else if (currentOpLevel == 2) {
					return OpCodes.KEYWORD_SERVICE_TO_OPERATION_SETP;
				} else {
					/* error */
					return 0;
				}							
			} else {
				if (currentOp.getIsAttribute()) {
					switch(currentOpLevel) {
					case 1:
						return OpCodes.KEYWORD_SERVICE_ATTRIBUTE_SETP;
					case 2:
						return OpCodes.KEYWORD_OPERATION_ATTRIBUTE_SETP;
					default:
						/* error */
						return 0;
					}
				} else {
					switch(currentOp.getAxis()) {
					case 8:
						if (currentOpLevel == 1) {
							return OpCodes.KEYWORD_SERVICE_SELF_SETP;
						} else if (currentOpLevel == 2) {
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
		// Reached only when entrance is not 0, 1 or 2.
		return 0;
	}

	public void setOp(int index, Op op) {
		opMap.set(index, op);
	}
	
	/**
	 * The cursor advances before the read, so opPos is one past the returned op. Reading past the
	 * end throws, and opPos stays advanced.
	 */
	public Op getNextOp() {
		opPos++;
		return this.getOp(opPos - 1);
	}
}
