/*
 * A list item that carries only a type, a status defaulting to 1 and an AI-text flag.
 */
package com.belvitia.lelstudent.entity.lellearn

import com.chad.library.adapter.base.entity.MultiItemEntity

data class BgOut(
        var typeEntity:Int=0,
        var status:Int=1,
        var isAIText:Boolean=false,
):MultiItemEntity{
        /**
         * The item type mirrors typeEntity, which is 0 by default.
         */
        override fun getItemType(): Int =typeEntity
}
