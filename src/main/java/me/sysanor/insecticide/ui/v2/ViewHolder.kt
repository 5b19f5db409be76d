/*
 * An open RecyclerView.ViewHolder, so subclasses need no code of their own.
 */
package me.sysanor.insecticide.ui.v2

import android.support.v7.widget.RecyclerView
import android.view.View

open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
