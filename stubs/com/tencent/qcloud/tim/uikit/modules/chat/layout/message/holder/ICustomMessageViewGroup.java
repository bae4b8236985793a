/* Stand-in for Tencent TUIKit (its module is not available here): the area of a custom message that the app draws into. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageItemView(View view);
}
