// Stand-in for net.kibotu.android.recyclerviewpresenter (no registry serves it): written from this app's calls only.
package net.kibotu.android.recyclerviewpresenter

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/** Makes and binds the rows of one kind of item. */
abstract class Presenter<T, VH : RecyclerView.ViewHolder>(val presenterAdapter: PresenterAdapter<T>) {

    @LayoutRes
    abstract fun getLayout(): Int

    abstract fun createViewHolder(@LayoutRes layout: Int, parent: ViewGroup): VH

    abstract fun bindViewHolder(viewHolder: VH, item: T, position: Int)
}

open class BaseViewHolder(@LayoutRes layout: Int, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

/** Holds items, each with the presenter that shows it. */
class PresenterAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Pair<T, Presenter<T, *>>>()

    private val presenters = mutableListOf<Presenter<T, *>>()

    fun append(item: T, presenter: Presenter<T, *>) {
        if (presenter !in presenters) presenters += presenter
        items += item to presenter
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = presenters.indexOf(items[position].second)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            presenters[viewType].let { it.createViewHolder(it.getLayout(), parent) }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (item, presenter) = items[position]
        (presenter as Presenter<T, RecyclerView.ViewHolder>).bindViewHolder(holder, item, position)
    }
}
