package cn.org.beltavex.sdp.repository.cleavage.mining;

/*
 * 挖掘模块 接口
 */

public interface IMining4Service extends IMining {

}
