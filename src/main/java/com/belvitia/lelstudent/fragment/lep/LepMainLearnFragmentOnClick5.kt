/*
 * A child-list callback whose completion and success hooks are both empty, so it ignores the
 * returned ChildInfo list.
 */
package com.belvitia.lelstudent.fragment.lep

import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.request.OnLepCommonCallback

import java.util.ArrayList

class LepMainLearnFragmentOnClick5 : OnLepCommonCallback<ArrayList<ChildInfo>>() {
	public override fun onCommonComplete() {}

	public override fun onCommonSuccess(arrayList: ArrayList<ChildInfo>) {}
}
