/*
 * Callback interface with one no-argument method and no return value.
 */
package com.cydero.treevent;

public interface CallbackSprawdzenieWersji {

    public void moznaDzialacNaTejWersji();

}
