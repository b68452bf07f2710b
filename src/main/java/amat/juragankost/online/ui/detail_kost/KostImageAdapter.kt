/*
 * Shows a kost's images in a RecyclerView, each row holding the image name and a Glide-loaded
 * picture whose progress bar is hidden once loading ends, whether it succeeds or fails. setKost
 * replaces the whole image list and the single KostEntity, then redraws every row.
 * onBindViewHolder passes each image together with that same KostEntity to ViewHolder.bind.
 * Tapping a row opens EditImageActivity with the kost and the tapped image, each wrapped in its
 * own Bundle.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ItemKostImageOwnerBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.KostImageEntity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class KostImageAdapter : RecyclerView.Adapter<KostImageAdapter.ViewHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder; it changes only in setKost, which
     * notifies the adapter afterwards.
     */
    private val listImage = ArrayList<KostImageEntity>()
    /**
     * Stays a default KostEntity until setKost is called; every row shares this one instance.
     */
    private var kostEntity = KostEntity()

    /**
     * Both branches clear the old rows, so setKost(null, k) or an empty list leaves zero rows
     * while still replacing the stored kost with k.
     */
    fun setKost(listImage: List<KostImageEntity>?, kostEntity: KostEntity) {
        this.kostEntity = kostEntity

        if (listImage.isNullOrEmpty()) {
            this.listImage.clear()
            notifyDataSetChanged()
        } else {
            this.listImage.clear()
            this.listImage.addAll(listImage)
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(private val binding: ItemKostImageOwnerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(kostImageEntity: KostImageEntity, kostEntity: KostEntity) {
            with(binding) {
                textViewName.text = kostImageEntity.name
                Glide.with(itemView.context)
                    .load(kostImageEntity.urlImage)
                    .centerCrop()
                    .listener(object : RequestListener<Drawable> {
                        // Returning false lets Glide carry on with its own failure handling, so
                        // the error drawable ic_broken_image is still shown in imageView.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }

                        // Returning false lets Glide set the loaded drawable into imageView
                        // itself; this only hides the spinner.
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }
                    })
                    .error(R.drawable.ic_broken_image)
                    .into(imageView)


                // Set again on each bind, so a recycled row's listener is replaced and captures
                // the image and kost of its current position.
                itemView.setOnClickListener {
                    val intent = Intent(itemView.context, EditImageActivity::class.java)

                    val kostBundle = Bundle()
                    // The outer extra name and the inner parcelable key are the same string, so a
                    // receiver must first read the Bundle extra and then read the parcelable from
                    // it by that key.
                    kostBundle.putParcelable("extrakost", kostEntity)
                    intent.putExtra("extrakost", kostBundle)

                    val imageEntityBundle = Bundle()
                    imageEntityBundle.putParcelable("extraimage", kostImageEntity)
                    intent.putExtra("extraimage", imageEntityBundle)

                    itemView.context.startActivity(intent)

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemKostImageOwnerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listImage[position], kostEntity)
    }

    override fun getItemCount(): Int {
        return listImage.size
    }
}
