/*
 * Empty implementation of IMining4Service; it declares no members.
 */
package cn.org.beltavex.sdp.repository.cleavage.mining.impl;

import cn.org.beltavex.sdp.repository.cleavage.mining.IMining4Service;

public class IMining4ServiceImpl implements IMining4Service {

}
