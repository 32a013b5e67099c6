package cn.org.beltavex.sdp.repository.query.compiler;

import cn.org.beltavex.sdp.repository.query.exception.TokenException;

import com.sun.org.apache.xml.internal.utils.ObjectVector;

/** Performs the lexical analysis of expression patterns.
 */

public class Lexer
{
    /**
     * Receives the tokens. tokenize appends to this queue and never clears it, so reusing one
     * Lexer or Token makes tokens from several patterns accumulate.
     */
    private Token token;

    /**
     * Construct a Lexer with a new, empty token queue
     */
    public Lexer()
    {
        token = new Token();
    }

    /**
     * Construct a Lexer that fills the given token queue
     *
     *@param token the token holder to receive the lexed tokens
     */
    public Lexer(Token token)
    {
        this.token = token;
    }

    /**
     * Add a token to the token queue.
     *
     *@param patternToken The token
     */
    private final void addToTokenQueue(String patternToken) {
        token.getTokenQueue().addElement(patternToken);
    }

    public Token getToken() {
         return token;
    }

    /**
     * Parse the pattern and form it into a sequence of tokens
     */
    void tokenize(String pat) throws TokenException {
        // Each of ( ) . * : @ = [ ] / becomes a one-character token, and each run of other
        // characters between them becomes one token. For example, "/a-b::c" gives "/", "a-b", ":",
        // ":", "c". A null pattern throws NullPointerException here.
        int nChars = pat.length();
        // Holds the index where the current run of plain characters began.
        int startSubstring = -1; // indicates no substring currently
        for (int i = 0; i < nChars; i++)
        {
            char c = pat.charAt(i);
            switch (c)
            {
                case '(' :
                case ')' :
                case '.' :
                case '*' :
                case ':' :
                case '@' :
                case '=' :
                case '[' :
                case ']' :
                case '/' :
                {
                    if (-1 != startSubstring)
                    {
                        // Add the plain characters before the token
                        addToTokenQueue(pat.substring(startSubstring, i));
                        startSubstring = -1;
                    }

                    // Delimiters are always emitted singly, so "::" yields two ":" tokens and not
                    // one.
                    addToTokenQueue(pat.substring(i, i + 1));

                }
                break;

                case ' ' :
                case '\t' :
                case '\n' :
                case '\r' :
                {
                    if (-1 != startSubstring)
                    {
                        // A word ends at whitespace as it does at a delimiter
                        addToTokenQueue(pat.substring(startSubstring, i));
                        startSubstring = -1; // reset
                    }
                }
                break;

                default :
                {
                    if (-1 == startSubstring)
                    {
                        startSubstring = i; // haven't started a run of
                                            // characters yet
                    }
                }
            }
        } // end of for ()
        // flush the remaining characters
        if (-1 != startSubstring)
        {
            // Without this flush a pattern that ends inside a run would lose its last word, such
            // as the "b" of "a@b".
            addToTokenQueue(pat.substring(startSubstring, nChars));
        }

        // an expression without any tokens is rejected
        if (token.getTokenQueueSize() == 0) {
            throw new TokenException("Empty expression!");
        }

    }
    public static void main(String[] args) {
        String s = "/service/met-hod/pra::*/a@b";
        Token token = new Token();
        Lexer lexer = new Lexer(token);
        try {
            lexer.tokenize(s);
        } catch (Exception e) {
            System.err.println(e);
        }
        ObjectVector tokenQueue = token.getTokenQueue();
        // Prints the first five tokens, writing an extra "//" line before each "/". It assumes the
        // pattern produced at least five tokens.
        for(int i=0;i!=5;i++){
            String s1 = (String)tokenQueue.elementAt(i);
            if(s1.equals("/"))
                System.out.println("//");
            System.out.println(tokenQueue.elementAt(i));
        }
    }
}
