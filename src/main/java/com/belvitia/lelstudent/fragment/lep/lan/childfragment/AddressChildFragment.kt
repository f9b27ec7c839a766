/*
 * Shows the user's saved delivery addresses in a list and lets them add, edit or delete one, or
 * pick one for an order when an order id is passed in. setFragment loads the list from the server
 * into addressInfoList, which AddressAdapter shares and displays. Tapping the add row or an item's
 * edit view fills an inline form. The form's region comes from a province tree that is fetched
 * once and shown in an AddressPickTask picker. The fields isAdd, addressInfo and index carry the
 * chosen mode and row from the list clicks to saveAddress and deleteAddress; a successful save
 * reloads the whole list, while a successful delete removes only the tapped row.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.AddressInfo
import com.belvitia.lelstudent.entity.book.AddressOut
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.picker.AddressPickTask
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import kotlinx.android.synthetic.main.fragment_address_child.*
import org.json.JSONObject

/**
 * Of the BasisFragment overrides, only setFragment and setLayoutId do work; onClick and
 * getParameter are left empty.
 */
class AddressChildFragment : BasisFragment() {

    /**
     * Created once, on the first setAdapter call, and bound to the same addressInfoList instance,
     * so later changes to that list reach it through setNewData.
     */
    private var adapter: AddressAdapter? = null
    private var task: AddressPickTask? = null
    /**
     * The address last tapped in the list. It feeds the edit form, the picker's preselection, the
     * edit request's addressId and the delete request.
     */
    private var addressInfo: AddressInfo? = null
    /**
     * Cached region tree from getProvinceData; once it is non-null, later taps on the area field
     * open the picker without a new request.
     */
    private var addressOut: AddressOut? = null
    private var addressInfoList: ArrayList<AddressInfo>? = null
    private var dialog: CommomDialogText? = null
    /**
     * Empty unless the fragment arguments carry "orderId"; while empty, tapping a list row does
     * nothing.
     */
    private var orderId: String = ""
    /**
     * Region names and ids chosen in the picker or copied from the edited address. Ids are kept as
     * strings and converted to Int only in saveAddress.
     */
    private var province: String = ""
    private var city: String = ""
    private var area: String = ""
    private var detailAddress: String = ""
    private var provinceId: String = ""
    private var cityId: String = ""
    private var areaId: String = ""
    private var receiverName: String = ""
    private var receiverPhone: String = ""
    /**
     * Default-address flag sent with a save: 1 marks the address as default, 0 does not.
     */
    private var status = 0
    /**
     * True for a new address and false for an edit. It decides whether the delete action shows and
     * which endpoint saveAddress calls.
     */
    private var isAdd = true
    /**
     * Row position of the address being edited, set only by the edit click; -1 means no row, so
     * deleteAddress removes nothing from the adapter.
     */
    private var index = -1
    /**
     * Request code checked in onActivityResult; it must match the code used when the
     * result-returning screen is started.
     */
    private val REQUEST_DOO = 0

    override fun setFragment() {
        try {
            // Missing arguments or a missing key both leave orderId as an empty string.
            orderId = arguments?.getString("orderId") ?: ""
        } catch (e: Exception) {
        }
        // The list must exist before getHarvestAddress, because its success callback adds into it
        // and hands it to the adapter.
        addressInfoList = ArrayList()
        setListener()
        getHarvestAddress()
        initDialog()
    }

    private fun setListener() {
        addRl.setOnClickListener {
            isAdd = true
            showAddressEdit()
        }
        // The first tap fetches the region tree and opens the picker once it arrives; later taps
        // reuse the cached tree.
        tvChoiceArea.setOnClickListener {
            if (addressOut == null) {
                getProvinceData()
            } else {
                showPickerView(addressOut as AddressOut)
            }
        }
        rlSetDeft.setOnClickListener {
            // Toggles between 0 and 1 and swaps the icon to match, so a 0 status with a
            // default_true icon cannot occur through this toggle.
            status = if (status == 0) {
                ivChoice.setImageResource(R.mipmap.default_true)
                1
            } else {
                ivChoice.setImageResource(R.mipmap.default_false)
                0
            }
        }
        tvDelete.setOnClickListener {
            if (dialog != null) {
                dialog?.show()
            }
        }
        // This row submits the form. Checks run in order and stop at the first failure: name
        // present and 2 to 25 characters, phone present, a region picked, detail present and 5 to
        // 120 characters. For example, a one-character name is rejected at the second check, so
        // nothing later is checked or sent.
        rlDelete.setOnClickListener {
            receiverName = etName.text.toString()
            receiverPhone = etTel.text.toString()
            detailAddress = etDetailAds.text.toString()
            if (TextUtils.isEmpty(receiverName)) {
                ToastUtils.showShort(context, getString(R.string.edit_address_receiver_hint))
                return@setOnClickListener
            } else if (receiverName.length < 2 || receiverName.length > 25) {
                ToastUtils.showShort(context, getString(R.string.edit_address_receiver_length))
                return@setOnClickListener
            } else if (TextUtils.isEmpty(receiverPhone)) {
                ToastUtils.showShort(context, getString(R.string.edit_address_receiver_phone_hint))
                return@setOnClickListener
            } else if (TextUtils.isEmpty(province)) {
                ToastUtils.showShort(context, getString(R.string.edit_address_area_hint))
                return@setOnClickListener
            } else if (TextUtils.isEmpty(detailAddress)) {
                ToastUtils.showShort(context, getString(R.string.edit_address_detail_hint))
                return@setOnClickListener
            } else if (detailAddress.length < 5 || detailAddress.length > 120) {
                ToastUtils.showShort(context, getString(R.string.edit_address_detail_length))
                return@setOnClickListener
            } else {
                saveAddress()
            }
        }
        ivMsgBack.setOnClickListener {
            setEditAddGone()
        }

    }

    /**
     * Hides the form and clears its visible inputs. The region fields and ids stay set until
     * showAddressEdit resets or overwrites them.
     */
    private fun setEditAddGone() {
        etName.setText("")
        etTel.setText("")
        tvChoiceArea.text = ""
        etDetailAds.setText("")
        ivChoice.isSelected = false
        rlAddressAddEdit.visibility = View.GONE
    }

    /**
     * The dialog is built once and reused; only a confirm press leads to deleteAddress, and either
     * button dismisses it first.
     */
    private fun initDialog() {
        val yesListener = object : CommomDialogText.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                dialog.dismiss()
                if (confirm) {
                    deleteAddress()
                }
            }
        }
        dialog =
            CommomDialogText(
                getMContext(),
                R.style.dialog,
                getString(R.string.edit_address_confirm_delete),
                yesListener
            )
    }

    /**
     * Requests page 1 with a page size of 999, so a single call returns the whole list in
     * practice. The shared progress indicator is shown before the call and hidden in
     * onRequsetResultUI.
     */
    private fun getHarvestAddress() {
        try {
            val stringTUtils = StringTUtils.OuterParametersToken(activity as Context?)
            val data = JSONObject()
            data.put("pageCount", 999)
            data.put("pageNum", 1)
            stringTUtils.put("data", data)
            showLoading()
            lelCommonRequest.getInstance()
                .upLoadData(
                    stringTUtils.toString(),
                    lelConsts.GET_MY_HARVESTADDRESS,
                    "list",
                    object : lelCommonRequestCallback<ArrayList<AddressInfo>>() {
                        override fun onRequsetResultUI() {
                            dismissLoading()
                        }

                        override fun onFailures(e: Exception) {
                            StringTUtils.requestBackLogShow(activity as Context?, "请求超时")
                        }

                        override fun onError(msg: String) {
                            StringTUtils.requestBackLogShow(activity as Context?, msg)
                        }

                        override fun onSuccess(entity: ArrayList<AddressInfo>?) {
                            // Refills the existing list in place instead of replacing it, so the
                            // adapter keeps referring to the same instance; a null result leaves
                            // the list empty.
                            if (addressInfoList.isNotNullOrEmpty()) addressInfoList?.clear()
                            if (entity != null) {
                                addressInfoList?.addAll(entity)
                            }
                            setAdapter()
                        }

                    }
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAdapter() {
        if (adapter == null) {
            adapter = AddressAdapter(R.layout.address_item_lan, addressInfoList)
            rvAddress.layoutManager = LinearLayoutManager(context)
            rvAddress.adapter = adapter
            // Item clicks select an address for the order, and only when an order id was given.
            adapter?.setOnItemClickListener { adapter, view, position ->
                if (orderId.isEmpty())
                    return@setOnItemClickListener
                addressInfo = addressInfoList?.get(position)
                updateOrderAddress(position)
            }
            // Child clicks come only from views registered in convert, here the tvEdit view, and
            // open the form in edit mode for that row.
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                isAdd = false
                addressInfo = addressInfoList?.get(position)
                index = position
                showAddressEdit()
            }
        } else {
            adapter?.setNewData(addressInfoList)
        }
    }

    /**
     * Sends only the tapped address's addressId; the success callback does not change the list or
     * the screen.
     */
    private fun updateOrderAddress(position: Int) {
        showLoading()
        try {
            val stringTUtils = StringTUtils.OuterParametersToken(getMContext())
            val data = JSONObject()
            data.put("addressId", addressInfoList?.get(position)?.addressId)
            stringTUtils.put("data", data)
            lelCommonRequest.getInstance()
                .upLoadData(stringTUtils.toString(), lelConsts.UPDATE_ORDER_ADDRESS, "",
                    object : lelCommonRequestCallback<String>() {
                        override fun onRequsetResultUI() {
                            dismissLoading()
                        }

                        override fun onFailures(e: Exception) {
                            StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                        }

                        override fun onError(msg: String) {
                            StringTUtils.requestBackLogShow(getMContext(), msg)
                        }

                        override fun onSuccess(entity: String?) {

                        }

                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun showAddressEdit() {
        // Edit mode copies the chosen address into the form and shows the delete action. Add mode
        // clears the region and default flag and hides delete.
        if (!isAdd) {
            // Ids are stored as text with string templates so that saveAddress can treat
            // picker-chosen and loaded values alike.
            provinceId = "${addressInfo!!.provinceId}"
            cityId = "${addressInfo!!.cityId}"
            areaId = "${addressInfo!!.areaId}"
            if (addressInfo!!.status == 1) {
                status = 1
                ivChoice.setImageResource(R.mipmap.default_true)
            } else {
                status = 0
                ivChoice.setImageResource(R.mipmap.default_false)
            }
            province = addressInfo!!.province
            city = addressInfo!!.city
            area = addressInfo!!.area
            etName.setText(if (!TextUtils.isEmpty(addressInfo!!.receiverName)) addressInfo!!.receiverName else "")
            etTel.setText(if (!TextUtils.isEmpty(addressInfo!!.receiverPhone)) addressInfo!!.receiverPhone else "")
            etDetailAds.setText(if (!TextUtils.isEmpty(addressInfo!!.detailAddress)) addressInfo!!.detailAddress else "")
            tvDelete.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(addressInfo!!.province)) {
                tvChoiceArea.text =
                    "${addressInfo!!.province} ${addressInfo!!.city} ${addressInfo!!.area}"
            } else {
                tvChoiceArea.text = ""
            }
        } else {
            province = ""
            city = ""
            area = ""
            provinceId = ""
            cityId = ""
            areaId = ""
            status = 0
            ivChoice.setImageResource(R.mipmap.default_false)
            tvDelete.visibility = View.GONE
        }
        rlAddressAddEdit.visibility = View.VISIBLE
    }

    /**
     * Reads the "result" object from the response and parses it with Gson into AddressOut. A null
     * response leaves the cache empty, so the next tap on the area field asks again.
     */
    private fun getProvinceData() {
        try {
            val data = StringTUtils.OuterParametersTokenFast(getMContext()).toString()
            showLoading()
            lelCommonRequest.getInstance().upLoadData(
                data, lelConsts.GET_PROVINCE,
                object : lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(e: Exception) {
                        ToastUtils.showShort(context, "请求超时")
                    }

                    override fun onError(msg: String) {
                        // These three codes go to requestBackLogShow, and any other message is
                        // shown as a short toast; deleteAddress and saveAddress use the same
                        // split.
                        if (msg == "-6006" || msg == "-8018" || msg == "-8022") {
                            StringTUtils.requestBackLogShow(context, msg)
                        } else {
                            ToastUtils.showShort(context, msg)
                        }
                    }

                    override fun onSuccess(entity: com.alibaba.fastjson.JSONObject?) {
                        if (entity == null) return
                        val json = entity.getJSONObject("result").toJSONString()
                        Log.e("json", "address>>>$json")
                        val gson = Gson()
                        addressOut = gson.fromJson(
                            json,
                            AddressOut::class.java
                        )
                        if (addressOut != null) {
                            showPickerView(addressOut as AddressOut)
                        }
                    }
                }, "Common"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A new AddressPickTask is built on each call, with the province, city and county columns all
     * shown. If provinceOut is null, no picker opens at all.
     */
    private fun showPickerView(addressOut: AddressOut) {
        if (addressOut.provinceOut == null)
            return
        task = AddressPickTask(getMActivity())
        task?.addData(addressOut.provinceOut)
        task?.setHideProvince(false)
        task?.setHideCounty(false)
        task?.setCallback(object : AddressPickTask.Callback {

            override fun onAddressInitFailed() {
                ToastUtils.showShort(context, getString(R.string.msg_error_init_data))
            }

            // Copies names and ids from the chosen entries into the fragment fields. For a
            // province whose id is 12, provinceId becomes "12". The label joins the three names
            // with spaces and turns the text colour from the hint colour to textOne.
            override fun onAddressPicked(province: Province, city: City, county: County) {
                this@AddressChildFragment.province = province.name
                this@AddressChildFragment.provinceId = province.id.toString() + ""
                this@AddressChildFragment.cityId = city.id.toString() + ""
                this@AddressChildFragment.city = city.name
                this@AddressChildFragment.area = county.name
                this@AddressChildFragment.areaId = county.id.toString() + ""
                val address = "${this@AddressChildFragment.province} ${this@AddressChildFragment.city} ${this@AddressChildFragment.area}"
                if (!TextUtils.isEmpty(address)) {
                    tvChoiceArea.text = address
                    tvChoiceArea.setTextColor(context!!.resources.getColor(R.color.textOne))
                }
            }

        })
        // When an address was tapped earlier, the picker opens preselected on that address's
        // province, city and area; otherwise it opens with no preselection.
        if (addressInfo != null) {
            if (task != null) {
                task?.execute(
                    addressInfo?.province,
                    addressInfo?.city,
                    addressInfo?.area
                )
            }
        } else {
            if (task != null) {
                task?.execute()
            }
        }
    }


    /**
     * Deletes the address last tapped for editing. It depends on addressInfo having been set by
     * the edit click, since the id is read with a non-null assertion.
     */
    private fun deleteAddress() {
        try {
            val data = StringTUtils.OuterParametersTokenFast(getMContext())
            val arg = com.alibaba.fastjson.JSONObject()
            arg.put("addressId", addressInfo!!.addressId)
            data.put("data", arg)
            val json = data.toString()
            showLoading()
            lelCommonRequest.getInstance()
                .upLoadData(json, lelConsts.ADDRESS_DELETE, object : lelCommonRequestCallback<String>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(e: Exception) {
                        ToastUtils.showShort(context, "请求超时")
                    }

                    override fun onError(msg: String) {
                        if (msg == "-6006" || msg == "-8018" || msg == "-8022") {
                            StringTUtils.requestBackLogShow(context, msg)
                        } else {
                            ToastUtils.showShort(context, msg)
                        }
                    }

                    override fun onSuccess(entity: String?) {
                        setEditAddGone()
                        // Removes the row from the adapter and, through the shared list, from
                        // addressInfoList, without reloading the list from the server.
                        if (index != -1) adapter?.remove(index)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts each non-empty id string to Int and sends an empty string for a missing one; for
     * example, "12" is sent as 12 and "" is sent as "".
     */
    private fun saveAddress() {
        val jsonObject = com.alibaba.fastjson.JSONObject()
        jsonObject.put("areaId", if (!TextUtils.isEmpty(areaId)) areaId.toInt() else "")
        jsonObject.put("cityId", if (!TextUtils.isEmpty(cityId)) cityId.toInt() else "")
        jsonObject.put("provinceId", if (!TextUtils.isEmpty(provinceId)) provinceId.toInt() else "")
        jsonObject.put("detailAddress", detailAddress)
        jsonObject.put("receiverName", receiverName)
        jsonObject.put("receiverPhone", receiverPhone)
        jsonObject.put("status", status)
        // Uses the edit endpoint with the existing addressId only when editing an existing
        // address; otherwise it uses the add endpoint.
        val operation = if (addressInfo != null && !isAdd) {
            jsonObject.put("addressId", addressInfo!!.addressId)
            lelConsts.ADDRESS_EDIT
        } else {
            lelConsts.ADDRESS_ADD
        }
        try {
            val data = StringTUtils.OuterParametersTokenFast(getMContext())
            data.put("data", jsonObject)
            val json = data.toString()
            showLoading()
            lelCommonRequest.getInstance()
                .upLoadData(
                    json, operation,
                    "",
                    object : lelCommonRequestCallback<String>() {
                        override fun onRequsetResultUI() {
                            dismissLoading()
                        }

                        override fun onFailures(e: Exception) {
                            ToastUtils.showShort(context, "请求超时")
                        }

                        override fun onError(msg: String) {
                            if (msg == "-6006" || msg == "-8018" || msg == "-8022") {
                                StringTUtils.requestBackLogShow(context, msg)
                            } else {
                                ToastUtils.showShort(context, msg)
                            }
                        }

                        // Reloads the full list after a save so that server-side changes, such as
                        // a new default flag, appear in every row.
                        override fun onSuccess(entity: String?) {
                            setEditAddGone()
                            getHarvestAddress()
                        }
                    }
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds one AddressInfo per row, concatenating province, city, area and detail with no
     * separator in the address line.
     */
    private class AddressAdapter(layoutResId: Int, data: List<AddressInfo>?) :
        BaseQuickAdapter<AddressInfo, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: AddressInfo?) {
            if (item == null) return
            // Registering tvEdit here is what lets setOnItemChildClickListener in setAdapter
            // receive taps on it.
            helper.addOnClickListener(R.id.tvEdit)
            if (!TextUtils.isEmpty(item.receiverPhone)) {
                helper.setText(R.id.tvTel, item.receiverPhone)
            }
            val view = helper.getView<TextView>(R.id.tvDefault)
            helper.setText(R.id.tvName, item.receiverName)
                .setText(
                    R.id.tvAddress,
                    "${item.province}${item.city}${item.area}${item.detailAddress}"
                )
            // The "default" label is visible only for status 1 and hidden for any other value.
            if (item.status == 1) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs request code REQUEST_DOO and a non-null result Intent. Result codes 0
        // and 2 reload the whole list.
        when {
            requestCode == REQUEST_DOO && resultCode == 0 && data != null -> {
                getHarvestAddress()
            }
            requestCode == REQUEST_DOO && resultCode == 1 && data != null -> {
                // Result code 1 removes the row at the returned "position" from the shared list
                // locally and rebinds the adapter, without a server reload.
                val position = data.getIntExtra("position", -1)
                addressInfoList?.removeAt(position)
                adapter?.setNewData(addressInfoList)
            }
            requestCode == REQUEST_DOO && resultCode == 2 && data != null -> {
                getHarvestAddress()
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_address_child
    }

    override fun onClick(v: View, vid: Int) {
    }

    override fun getParameter(it: Bundle) {
    }
}
