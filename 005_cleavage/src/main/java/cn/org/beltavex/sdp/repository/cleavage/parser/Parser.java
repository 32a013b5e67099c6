package cn.org.beltavex.sdp.repository.cleavage.parser;

/*
 * 解析模块 接口
 */

public interface Parser {

    /**
     * 执行解析
     */
    public void parse();

}
