/*
 * Renders a two-type list of lesson groups for one book. Type 1 rows show a unit title and a
 * nested horizontal list of child lessons. Type 2 rows show only the first child lesson as a
 * single tile. The row's position picks its stroke colour and backgrounds from a rotating set
 * (four for type 1, two for type 2), and the display language picks which name field is shown. In
 * type 1 rows, tapping a child either runs the book limit check (when its free flag is 0) or opens
 * QueryUnitDataActivity with that child serialized into the intent.
 */
package com.belvitia.lelstudent.adapter.book

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.QueryUnitDataActivity
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.view.textview.StrokeTextView

import java.io.Serializable

/**
 * Each dataList entry must report itemType 1 or 2 to match a layout registered in init. The book
 * is handed to every nested child adapter and attached to each lesson that gets opened.
 */
class SoundStoryAdapter(val dataList: List<OsLessonOut>, val book: MyBook) : BaseMultiItemQuickAdapter<OsLessonOut, BaseViewHolder>(dataList) {

    /**
     * Created on the first tap of a child whose free flag is 0, then reused, so one BookIntoLimit
     * serves all rows of this adapter.
     */
    private var limit: BookIntoLimit? = null

    init {
        // Type 1 is the unit row with a nested child list. Type 2 is the single-child row.
        addItemType(1, R.layout.sound_story_item)
        addItemType(2, R.layout.sound_story1_item)
    }

    override fun convert(holder: BaseViewHolder, it: OsLessonOut?) {
        when (holder.itemViewType) {
            1 -> {
                val unit = holder.getView<StrokeTextView>(R.id.tvSSItemUnit)
                val btnAttrs = unit.layoutParams as RelativeLayout.LayoutParams
                // The colour repeats every four positions: rows 0, 4 and 8 share one stroke
                // colour, rows 1, 5 and 9 the next, and so on. The same modulo drives the images
                // below, so each colour stays paired with its backgrounds.
                when (holder.layoutPosition % 4) {
                    0 -> {
                        unit.setStrokeColor("be5b0d")
                    }
                    1 -> {
                        unit.setStrokeColor("2645bd")
                    }
                    2 -> {
                        unit.setStrokeColor("2c6109")
                    }
                    else -> {
                        unit.setStrokeColor("b2193f")
                    }
                }
                // Reassigning the unchanged params object makes the view request a new layout.
                unit.layoutParams = btnAttrs

                when (holder.layoutPosition % 4) {
                    0 -> {
                        holder.setImageResource(R.id.ivSSItemUnitBg,R.drawable.ss_unit_1)
                        holder.setBackgroundRes(com.melvivik.lelstudent.R.id.rlContentBg,R.drawable.ss_unitbg_1)
                    }
                    1 -> {
                        holder.setImageResource(R.id.ivSSItemUnitBg,R.drawable.ss_unit_2)
                        holder.setBackgroundRes(com.melvivik.lelstudent.R.id.rlContentBg,R.drawable.ss_unitbg_2)
                    }
                    2 -> {
                        holder.setImageResource(R.id.ivSSItemUnitBg,R.drawable.ss_unit_3)
                        holder.setBackgroundRes(com.melvivik.lelstudent.R.id.rlContentBg,R.drawable.ss_unitbg_3)
                    }
                    else -> {
                        holder.setImageResource(R.id.ivSSItemUnitBg,R.drawable.ss_unit_4)
                        holder.setBackgroundRes(com.melvivik.lelstudent.R.id.rlContentBg,R.drawable.ss_unitbg_4)
                    }
                }

                // The language checks run in order and fall back to the English name. A null item
                // leaves the text null.
                unit.text = when {
                    languageZh(mContext) -> it?.cnName
                    languageFt(mContext) -> it?.ftName
                    else -> it?.enName
                }
                val rvSSItemList: RecyclerView = holder.getView(R.id.rvSSItemList)
                // A fresh child adapter, layout manager and listener are built on every bind, so a
                // recycled row never keeps the previous unit's children or click handling.
                val bookDetailsChildAdapter = SoundStoryChildAdapter(book)
                val layoutManager1 = LinearLayoutManager(mContext)
                layoutManager1.orientation = RecyclerView.HORIZONTAL
                rvSSItemList.layoutManager = layoutManager1
                rvSSItemList.adapter = bookDetailsChildAdapter
                bookDetailsChildAdapter.setNewData(it?.childsList)
                // pos indexes childsList directly, because that same list was given to the child
                // adapter.
                bookDetailsChildAdapter.setOnItemClickListener { adapter, view, pos ->

                    val listChild: OsLeesonChild? = it?.childsList?.get(pos)

                    // Reached when the bound item or its child list is null; the toast replaces
                    // navigation.
                    if (listChild == null) {
                        ToastUtils.showShort(
                            mContext,
                            mContext.getString(R.string.msg_data_error)
                        )
                    } else {
                        // A free flag of 0 sends the tap to the book limit check and returns, so
                        // no screen is opened from here for such children.
                        if (listChild.free == 0) {
                            if (limit == null) {
                                limit = BookIntoLimit(mContext)
                            }
                            limit!!.CheckBookLimit(book)
                            return@setOnItemClickListener
                        }
                        // The book and a moduleId copied from the child's code must be set before
                        // serializing, because the next screen reads them from the extra.
                        listChild.myBook = book
                        listChild.moduleId = listChild.code
                        val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                        intent.putExtra("OsLessonToData", listChild as Serializable?)
                        // The parent and child codes are joined with an underscore; for example,
                        // codes A1 and 3 give "A1_3". it cannot be null here, because listChild
                        // was read from it.
                        intent.putExtra("INTODATA", it!!.code + "_" + listChild.code)
                        mContext.startActivity(intent)
                    }
                }
            }
            2 -> {
                // This return guards the get(0) reads below, which would throw on an empty list. A
                // null list passes through, and every read below then yields null.
                if (it?.childsList != null && it.childsList!!.size == 0) {
                    return
                }
                // Odd positions get ss_unitbg_6 and even positions get ss_unitbg_5.
                holder.setBackgroundRes(R.id.llSSItemUnitBg,
                    when (holder.layoutPosition % 2) {
                        1 -> {
                            R.drawable.ss_unitbg_6
                        }
                        else -> {
                            R.drawable.ss_unitbg_5
                        }
                    }
                )
                // Only the first child is shown. Literal backslash-n sequences in its name become
                // real line breaks.
                val name = when {
                    languageZh(mContext) -> it?.childsList?.get(0)?.cnName?.replace("\\n","\n")
                    languageFt(mContext) -> it?.childsList?.get(0)?.ftName?.replace("\\n","\n")
                    else -> it?.childsList?.get(0)?.enName?.replace("\\n","\n")
                }
                holder.setText(R.id.tvSSItemUnitChild,name)
                // The zhanweitu mipmap shows on load failure. DiskCacheStrategy.ALL caches both
                // the source data and the decoded result on disk.
                Glide.with(mContext)
                    .load(it?.childsList?.get(0)?.icon)
                    .error(R.mipmap.zhanweitu)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.getView<ImageView>(R.id.ivSSItemUnitImgChild))
                //判断是否是VIP 是否是收费的设置不同图初
                if (it?.childsList?.get(0)?.free == 0) {
                    // The boolean passed to setGone is visibility, so true shows the lock and
                    // false in the else branch hides it.
                    holder.setGone(R.id.ivSSChildItemSuo,true)
                    holder.setImageResource(
                        R.id.ivSSChildItemSuo,
                        when {
                            // SVip books get their own lock image; every other book gets lock_pic.
                            book.isSVip -> R.drawable.svip_lock_book1
                            else -> R.mipmap.lock_pic
                        }
                    )
                } else {
                    // These ids are routed to the item-child click listener that the adapter's
                    // owner sets. Locked rows do not register them in this bind.
                    holder.addOnClickListener(R.id.ivSSItemUnitImgChild)
                    holder.addOnClickListener(R.id.tvSSItemUnitChild)
                    holder.setGone(R.id.ivSSChildItemSuo,false)
                }
            }
        }
    }
}
