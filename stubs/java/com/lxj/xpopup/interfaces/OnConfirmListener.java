/* Stand-in for XPopup (com.lxj.xpopup), which Maven Central does not serve: the confirm popup is a plain Android
 * Dialog holding the bound layout; its tv_title, tv_content, tv_cancel and tv_confirm views get the texts and the
 * two buttons call the listeners, as in XPopup. */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
