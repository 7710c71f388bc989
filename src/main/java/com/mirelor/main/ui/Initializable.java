/*
 * Contract for components that report whether their initialization is still pending.
 */
package com.mirelor.main.ui;

public interface Initializable {
    /**
     * @return 若初始化未完成，返回true，否则返回false
     */
    boolean needInit();
}
