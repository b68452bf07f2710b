/*
 * Shows a row for each unit type image, with a caption and a picture that Glide loads from the
 * entity's image URL. A caller hands in a list through set, which replaces the adapter's own copy
 * and redraws every row. RecyclerView then inflates rows from the item binding and binds each
 * position to its entity. The row's progress bar stays as the layout left it while Glide loads,
 * and is hidden once the load succeeds or fails.
 */
package amat.juragankost.online.ui.home

import amat.juragankost.R
import amat.juragankost.databinding.ItemImageUnitTypeTenantBinding
import amat.juragankost.online.data.UnitTypeImageEntity

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class UnitTypeImageAdapter : RecyclerView.Adapter<UnitTypeImageAdapter.ViewHolder>() {
    /**
     * Adapter-owned list that set copies into, so adding or removing items in the caller's list
     * does not change the rows until set is called again.
     */
    private var listImage = ArrayList<UnitTypeImageEntity>()

    /**
     * A null list empties the adapter, the same as an empty list would, and either way every row
     * is redrawn through notifyDataSetChanged.
     */
    fun set(listImage: List<UnitTypeImageEntity>?) {
        if (listImage == null) {
            this.listImage.clear()
            notifyDataSetChanged()
            return
        }
        this.listImage.clear()
        this.listImage.addAll(listImage)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemImageUnitTypeTenantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listImage[position])
    }

    override fun getItemCount(): Int = listImage.size

    inner class ViewHolder(private val binding: ItemImageUnitTypeTenantBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UnitTypeImageEntity) {
            binding.apply {
                textViewName.text = item.name
                Glide.with(itemView.context)
                    .load(item.urlImage)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Both listener callbacks hide the spinner. Returning false lets Glide
                            // go on and place the result into imageView: the error drawable on
                            // failure, the loaded image on success.
                            progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }

                    })
                    .centerCrop().error(R.drawable.ic_image_jk_grey)
                    .into(imageView)
                itemView.setOnClickListener { }
            }
        }
    }
}
