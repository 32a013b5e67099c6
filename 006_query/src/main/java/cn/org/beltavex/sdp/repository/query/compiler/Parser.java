/*
 * Turns a tokenized path query into a list of Op entries held in an OpMap. A Lexer fills the
 * shared Token queue, and the parser reads that queue with a forward-only cursor and one token of
 * lookahead through getCurrentToken, getNextToken and isEndToken. init first checks the leading
 * entrance word (service, class or keyword). It then walks the "/"-separated steps, each a plain
 * name, an axis:: step, ".", "..", or "//", and tracks a numeric level that plain steps raise and
 * parent, descendant and ancestor steps rewrite. An optional [@attr=value] predicate after a step
 * adds a second Op, and any token sequence outside these shapes ends with a ParserException.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import cn.org.beltavex.sdp.repository.query.exception.ParserException;

import com.sun.org.apache.xml.internal.utils.ObjectVector;

public class Parser {
    /**
     * Shared with the Lexer that filled its queue; the parser only reads it.
     */
    private Token token;

    public Token getToken() {
        return token;
    }

    /**
     * Receives the entrance code and every Op built by init, in path order.
     */
    private OpMap opMap;
    /**
     * Cursor into the token queue. It only moves forward and is never reset, so init can run once
     * per Parser.
     */
    private int tokenPos = 0;
    /**
     * Starts at 0. Plain and child:: steps raise it by one, parent steps lower it, and descendant
     * and ancestor steps replace it with entrance-specific codes.
     */
    private int level = 0;//current axis level
    private int entrance;//entrance word: 0 class, 1 service, 2 keyword

    /**
     * Returns the token under the cursor. A cursor sitting at the queue size means the query ended
     * while a token was still required, which is reported as a ParserException.
     */
    private String getCurrentToken() throws ParserException {
        ObjectVector tokenQueue = token.getTokenQueue();
        if (tokenPos != token.getTokenQueue().size()) {
            return (String) tokenQueue.elementAt(tokenPos);
        } else {
            throw new ParserException("invalid expression!");
        }
    }

    /**
     * One-token lookahead. It throws when the cursor is on the last token, so any step that still
     * needs a following token fails on a truncated query.
     */
    private String getNextToken() throws ParserException {
        ObjectVector tokenQueue = token.getTokenQueue();
        if (tokenPos + 1 != token.getTokenQueue().size()) {
            return (String) tokenQueue.elementAt(tokenPos + 1);
        } else {
            throw new ParserException("invalid expression!");
        }
    }

    /**
     * True when the cursor is on the final token. init uses it to stop once the last name or
     * closing "]" has been consumed.
     */
    private Boolean isEndToken() {
        if (tokenPos == token.getTokenQueue().size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    public OpMap getOpMap() {
        return opMap;
    }

    /**
     * The Token must already be filled by a Lexer before init is called, as main does.
     */
    public Parser(Token token, OpMap opMap) {
        this.token = token;
        this.opMap = opMap;
    }

    /**
     * Consumes the whole queue in one pass and appends one Op per step, plus one per attribute
     * predicate. On the first violation it throws, and Ops added before that point stay in opMap.
     */
    public void init() throws ParserException {
        String currentToken = getCurrentToken();
        String nextToken = getNextToken();
        // The query must open with "/" followed by the entrance word, which is matched
        // case-insensitively.
        if (currentToken.equals("/")) {
            if (nextToken.equalsIgnoreCase("service")) {
                opMap.setEntrance(OpCodes.SERVICE_ENTRANCE);
                entrance = OpCodes.SERVICE_ENTRANCE;
            } else if (nextToken.equalsIgnoreCase("class")) {
                opMap.setEntrance(OpCodes.CLASS_ENTRANCE);
                entrance = OpCodes.CLASS_ENTRANCE;
            } else if (nextToken.equalsIgnoreCase("keyword")) {
                opMap.setEntrance(OpCodes.KEYWORD_ENTRANCE);
                entrance = OpCodes.KEYWORD_ENTRANCE;
            } else {
                throw new ParserException("Wrong entrance word!");
            }
            // Skips the "/" and the entrance word, so the cursor lands on the "/" that begins the
            // first step.
            tokenPos++;
            tokenPos++;
            currentToken = getCurrentToken();
            nextToken = getNextToken();
            if (!currentToken.equals("/")) throw new ParserException("invalid expression!");
            Boolean isChild = true;
            // Each pass starts with the cursor on a "/" and the lookahead on an axis word, ".", a
            // second "/", or a plain name.
            while (currentToken.equals("/") && !isEndToken()) {
                // A level at or past the entrance's descendant code ends the path, so no further
                // step is accepted after it.
                if (level >= Constants.SERVICE_DESCENDANT_LEVEL && entrance == OpCodes.SERVICE_ENTRANCE) {
                    throw new ParserException("invalid expression!");
                }
                if (level >= Constants.CLASS_DESCENDANT_LEVEL && entrance == OpCodes.CLASS_ENTRANCE) {
                    throw new ParserException("invalid expression!");
                }
                if (level >= Constants.KEYWORD_SERVICE_DESCENDANT_LEVEL && entrance == OpCodes.KEYWORD_ENTRANCE) {
                    throw new ParserException("invalid expression!");
                }
                // The new Op starts at the current level; the parent, descendant, ancestor and
                // ".." branches overwrite it with the adjusted level.
                Op newOp = new Op();
                newOp.setLevel(level);
                isChild = true;
                // Each axis branch skips "/" and the axis word, requires "::" as two ":" tokens,
                // then steps once more. For example, "/", "similar", ":", ":", "*" leaves the
                // cursor on the second ":" with "*" as lookahead, and "*" becomes the Op
                // expression.
                if (nextToken.equalsIgnoreCase("similar")) {
                    // The similar, anterior and subsequence axes are valid only at the service
                    // level of a service query. The level is unchanged; only the axis code is
                    // recorded.
                    if (level != Constants.SERVICE_LEVEL || entrance != OpCodes.SERVICE_ENTRANCE) {
                        throw new ParserException("invalid similar axis!");
                    }
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    newOp.setAxis(Constants.SIMILAR_AXIS);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("anterior")) {
                    if (level != Constants.SERVICE_LEVEL || entrance != OpCodes.SERVICE_ENTRANCE) {
                        throw new ParserException("invalid anterior axis!");
                    }
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    newOp.setAxis(Constants.FRONT_AXIS);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("subsequence")) {
                    if (level != Constants.SERVICE_LEVEL || entrance != OpCodes.SERVICE_ENTRANCE) {
                        throw new ParserException("invalid subsequence axis!");
                    }
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    newOp.setAxis(Constants.BACK_AXIS);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("aggregation")) {
                    // The aggregation, dependency, extend and call axes are valid only at the
                    // class level of a class query, and they too leave the level unchanged.
                    if (level != Constants.CLASS_LEVEL || entrance != OpCodes.CLASS_ENTRANCE) {
                        throw new ParserException("invalid aggregation axis!");
                    }
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    newOp.setAxis(Constants.AGGREGATION_AXIS);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("dependency")) {
                    if (level != Constants.CLASS_LEVEL || entrance != OpCodes.CLASS_ENTRANCE) {
                        throw new ParserException("invalid dependency axis!");
                    }
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    newOp.setAxis(Constants.DEPENDENCY_AXIS);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("extend")) {
                    if (level != Constants.CLASS_LEVEL || entrance != OpCodes.CLASS_ENTRANCE) {
                        throw new ParserException("invalid extend axis!");
                    }
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    newOp.setAxis(Constants.EXTEND_AXIS);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("call")) {
                    if (level != Constants.CLASS_LEVEL || entrance != OpCodes.CLASS_ENTRANCE) {
                        throw new ParserException("invalid call axis!");
                    }
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    newOp.setAxis(Constants.CALL_AXIS);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("child")) {
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                } else if (nextToken.equalsIgnoreCase("parent")) {
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    // Going up from level 1 or above the first step is rejected. Parent:: sets no
                    // axis code; only the lowered level marks it.
                    if (level <= 1) {
                        throw new ParserException("invalid parent axis");
                    }
                    level--;
                    newOp.setLevel(level);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("self")) {
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    newOp.setAxis(Constants.SELF_AXIS);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("descendant")) {
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();

                    // Exactly one of these three branches runs, because entrance was restricted to
                    // these three codes at the start.
                    if (entrance == OpCodes.SERVICE_ENTRANCE) {
                        switch (level) {
                            case Constants.SERVICE_LEVEL:
                                level = Constants.SERVICE_DESCENDANT_LEVEL;
                                break;
                            case Constants.SERVICE_OPERATION_LEVEL:
                                level = Constants.SERVICE_OPERATION_DESCENDANT_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    } else if (entrance == OpCodes.CLASS_ENTRANCE) {
                        switch (level) {
                            case Constants.CLASS_LEVEL:
                                level = Constants.CLASS_DESCENDANT_LEVEL;
                                break;
                            case Constants.CLASS_OPERATION_LEVEL:
                                level = Constants.CLASS_OPERATION_DESCENDANT_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    } else if (entrance == OpCodes.KEYWORD_ENTRANCE) {
                        switch (level) {
                            case Constants.KEYWORD_SERVICE_LEVEL:
                                level = Constants.KEYWORD_SERVICE_DESCENDANT_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    }
                    newOp.setLevel(level);
                    isChild = false;
                } else if (nextToken.equalsIgnoreCase("ancestor")) {
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals(":") || !nextToken.equals(":")) {
                        throw new ParserException("invalid expression! expect ::");
                    }
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (entrance == OpCodes.SERVICE_ENTRANCE) {
                        switch (level) {
                            case Constants.SERVICE_OPERATION_LEVEL:
                                level = Constants.SERVICE_OPERATION_ANCESTOR_LEVEL;
                                break;
                            case Constants.SERVICE_MESSAGE_LEVEL:
                                level = Constants.SERVICE_MESSAGE_ANCESTOR_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    } else if (entrance == OpCodes.CLASS_ENTRANCE) {
                        switch (level) {
                            case Constants.CLASS_OPERATION_LEVEL:
                                level = Constants.CLASS_OPERATION_ANCESTOR_LEVEL;
                                break;
                            case Constants.CLASS_MESSAGE_LEVEL:
                                level = Constants.CLASS_MESSAGE_ANCESTOR_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    } else if (entrance == OpCodes.KEYWORD_ENTRANCE) {
                        switch (level) {
                            case Constants.KEYWORD_OPERATION_LEVEL:
                                level = Constants.KEYWORD_OPERATION_ANCESTOR_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    }
                    newOp.setLevel(level);
                    isChild = false;
                } else if (nextToken.equals(".")) {
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (currentToken.equals(".") && nextToken.equals("/")) {
                        tokenPos++;
                        currentToken = getCurrentToken();
                        nextToken = getNextToken();
                        // The same bound as parent:: applies: going up from level 1 or lower is
                        // rejected, and from level 2 the step drops to level 1.
                        if (level <= 1) {
                            throw new ParserException("invalid parent axis");
                        }
                        level--;
                        newOp.setLevel(level);
                    } else if (currentToken.equals("/")) {
                        newOp.setAxis(Constants.SELF_AXIS);
                    } else {
                        throw new ParserException("invalid expression!");
                    }
                    isChild = false;
                } else if (nextToken.equals("/")) {
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (entrance == OpCodes.SERVICE_ENTRANCE) {
                        switch (level) {
                            case Constants.SERVICE_LEVEL:
                                level = Constants.SERVICE_DESCENDANT_LEVEL;
                                break;
                            case Constants.SERVICE_OPERATION_LEVEL:
                                level = Constants.SERVICE_OPERATION_DESCENDANT_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    } else if (entrance == OpCodes.CLASS_ENTRANCE) {
                        switch (level) {
                            case Constants.CLASS_LEVEL:
                                level = Constants.CLASS_DESCENDANT_LEVEL;
                                break;
                            case Constants.CLASS_OPERATION_LEVEL:
                                level = Constants.CLASS_OPERATION_DESCENDANT_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    } else if (entrance == OpCodes.KEYWORD_ENTRANCE) {
                        switch (level) {
                            case Constants.KEYWORD_SERVICE_LEVEL:
                                level = Constants.KEYWORD_SERVICE_DESCENDANT_LEVEL;
                                break;
                            default:
                                throw new ParserException("invalid descendant axis");
                        }
                    }
                    newOp.setLevel(level);
                    isChild = false;
                }
                // In every branch the lookahead is now the name or node test that follows the
                // step.
                newOp.setExpr(nextToken);
                // Only plain and child:: steps descend one level. For example, in "/class/a/b", a
                // is at level 1 and b is at level 2.
                if (isChild) {
                    level++;
                    newOp.setLevel(level);
                    // A plain step past the deepest level (message/parameter, keyword operation)
                    // is rejected like the other over-deep paths.
                    if (level >= (entrance == OpCodes.KEYWORD_ENTRANCE ? 3 : 4)) {
                        throw new ParserException("invalid expression!");
                    }
                }
                // The step Op is added before any predicate, so an attribute Op always directly
                // follows the step it qualifies.
                opMap.addOp(newOp);
                // Moves onto the name. If that name is the last token, the query is complete.
                tokenPos++;
                currentToken = getCurrentToken();
                if (isEndToken()) {
                    break;
                }
                nextToken = getNextToken();
                // A following "/" starts the next step; leaving the cursor on it keeps the loop
                // condition true.
                if (nextToken.equals("/")) {
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                } else if (nextToken.equals("[")) {
                    if (level >= Constants.SERVICE_DESCENDANT_LEVEL && entrance == OpCodes.SERVICE_ENTRANCE) {
                        throw new ParserException("invalid expression! invalid attribute axis");
                    }
                    if (level >= Constants.CLASS_DESCENDANT_LEVEL && entrance == OpCodes.CLASS_ENTRANCE) {
                        throw new ParserException("invalid expression! invalid attribute axis");
                    }
                    if (level >= Constants.KEYWORD_SERVICE_DESCENDANT_LEVEL && entrance == OpCodes.KEYWORD_ENTRANCE) {
                        throw new ParserException("invalid expression! invalid attribute axis");
                    }
                    // From the name, advancing two tokens lands on "@" with the attribute name as
                    // lookahead. Two more tokens land on "=" with the value next, and one more
                    // checks that "]" follows the value.
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals("@")) {
                        throw new ParserException("invalid expression! miss @");
                    }
                    // The attribute Op shares the step's level and carries the attribute name,
                    // with the compared value as its expression.
                    Op attributeOp = new Op();
                    attributeOp.setLevel(level);
                    attributeOp.setIsAttribute(true);
                    attributeOp.setAttribute(nextToken);
                    tokenPos++;
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!currentToken.equals("=")) {
                        throw new ParserException("invalid expression! miss =");
                    }
                    attributeOp.setExpr(nextToken);
                    tokenPos++;
                    currentToken = getCurrentToken();
                    nextToken = getNextToken();
                    if (!nextToken.equals("]")) {
                        throw new ParserException("invalid expression! miss ]");
                    }
                    opMap.addOp(attributeOp);
                    // Moves onto "]". A predicate may end the query; otherwise only "/" may follow
                    // it, so a second predicate is rejected.
                    tokenPos++;
                    currentToken = getCurrentToken();
                    if (isEndToken()) {
                        break;
                    }
                    nextToken = getNextToken();
                    if (nextToken.equals("/")) {
                        tokenPos++;
                        currentToken = getCurrentToken();
                        nextToken = getNextToken();
                    } else {
                        throw new ParserException("invalid expression!");
                    }
                } else {
                    throw new ParserException("invalid expression!");
                }

            }
        } else {
            // Reached when the very first token is not "/".
            throw new ParserException("Must start with /");
        }
    }

    /**
     * Tokenizes and parses one sample query. The Lexer and Parser are given the same Token, so
     * tokenize must run before init. Any exception is printed to stderr, and the resulting opMap
     * is not printed.
     */
    public static void main(String args[]) {
        String s = "/class/classA/extend::*/child::*[@para=abc]/ancestor::*";
        Token token = new Token();
        OpMap opmap = new OpMap();
        Lexer lexer = new Lexer(token);
        Parser parser = new Parser(token, opmap);
        try {
            lexer.tokenize(s);
            parser.init();
        } catch (Exception e) {
            System.err.println(e);
        }
        System.out.println("a");
    }
}
