/* Stand-in for Tencent TUIKit (its module is not available here): base of its fragments. */
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
