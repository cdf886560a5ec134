/*
 * Fills the My page's two vertical lists, each with its own adapter that supplies its own items.
 * requireView throws unless the view exists, so initView must run after the fragment's view is
 * created.
 */
package com.veltebex.spreadsheet.xls.excellist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltebex.spreadsheet.xls.R
import com.veltebex.spreadsheet.xls.adapter.Main3Data1Adapter
import com.veltebex.spreadsheet.xls.adapter.Main3Data2Adapter
import com.veltebex.spreadsheet.xls.base.BaseFragment

/**
 * The My page: the tutorial list and the course list.
 */
class Main3Fragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_main3

    override fun initView() {
        val data1 = requireView().findViewById<RecyclerView>(R.id.recycler_data1)
        data1.layoutManager = LinearLayoutManager(context)
        data1.adapter = Main3Data1Adapter()

        val data2 = requireView().findViewById<RecyclerView>(R.id.recycler_data2)
        data2.layoutManager = LinearLayoutManager(context)
        data2.adapter = Main3Data2Adapter()
    }
}
