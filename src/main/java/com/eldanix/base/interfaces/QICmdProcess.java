/*
 * Declares the hook through which QDSocketClient hands over each parsed response.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.QDBaseCommand;

/**
 * 指令处理器：返回true表示已处理，不再交给后面的处理器
 */
public interface QICmdProcess {
    boolean process(QDBaseCommand cmd);
}
