/*
 * Shows the photos of one kost as a list of named images. Each row has a loading spinner and, when
 * a video link exists, a play button that opens that link in another app. setKost replaces the
 * image list and the stored KostEntity together and redraws everything. onBindViewHolder then
 * passes each image, along with that shared KostEntity, to ViewHolder.bind.
 */
package amat.juragankost.online.ui.home

import amat.juragankost.R
import amat.juragankost.databinding.ItemImageKostTenantBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.KostImageEntity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class KostImageAdapter : RecyclerView.Adapter<KostImageAdapter.ViewHolder>() {
    private var listImage: ArrayList<KostImageEntity> = arrayListOf()
    /**
     * Starts as a default instance so the field has a value before setKost supplies the real one.
     */
    private var kostEntity: KostEntity = KostEntity()

    /**
     * The kost is stored before the null check, so it is replaced even when the image list is null
     * and the rows are cleared.
     */
    fun setKost(listImage: List<KostImageEntity>?, kostEntity: KostEntity) {
        this.kostEntity = kostEntity

        if (listImage == null) {
            this.listImage.clear()
            return notifyDataSetChanged()
        }
        this.listImage.clear()
        this.listImage.addAll(listImage)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ItemImageKostTenantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listImage[position], kostEntity)
    }

    override fun getItemCount(): Int = listImage.size

    inner class ViewHolder(private val binding: ItemImageKostTenantBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(kostImageEntity: KostImageEntity, kostEntity: KostEntity) {
            with(binding){
                textViewName.text = kostImageEntity.name
                // Visibility is set in both branches because recycled row views keep the state of
                // their previous item. Without the else, a button hidden for one image would stay
                // hidden for a later image that has a video.
                if(kostImageEntity.urlVideo.isNullOrEmpty()){
                    imageViewPlay.visibility = View.GONE
                } else {
                    imageViewPlay.visibility = View.VISIBLE
                }
                imageViewPlay.setOnClickListener {
                    // If no installed app can handle the view intent for the link, startActivity
                    // throws ActivityNotFoundException. A short toast is then shown instead of the
                    // app crashing.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(kostImageEntity.urlVideo))
                        itemView.context.startActivity(intent)

                    } catch (activity: ActivityNotFoundException) {
                        Toast.makeText(itemView.context, "Video Broken", Toast.LENGTH_SHORT).show()
                    }
                }
                Glide.with(itemView.context)
                    .load(kostImageEntity.urlImage)
                    .centerCrop()
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }
                    })
                    .error(R.drawable.ic_image_jk_grey)
                    .into(imageView)
                itemView.setOnClickListener {
                }
            }
        }

    }
}
