/*
 * Lists the images of one unit type, loading each picture from its URL with Glide and showing its
 * name. setData stores the parent UnitTypeEntity next to the images, and each bind passes both to
 * the row. That lets a tap open EditImageUnitTypeActivity with both the unit type and the tapped
 * image. A Glide listener hides the row's progress bar when loading ends, whether it succeeded or
 * failed.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ItemUnitTypeImageBinding
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.UnitTypeImageEntity

import android.annotation.SuppressLint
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

class UnitTypeImageAdapter : RecyclerView.Adapter<UnitTypeImageAdapter.ViewHolder>() {
    private var listImage = arrayListOf<UnitTypeImageEntity>()
    /**
     * Parent unit type shared by all rows; it holds an empty default until setData is called.
     */
    private var unitTypeEntity = UnitTypeEntity()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(listImage: List<UnitTypeImageEntity>?, unitTypeEntity: UnitTypeEntity){
        this.unitTypeEntity = unitTypeEntity
        if (listImage == null) {
            this.listImage.clear()
            notifyDataSetChanged()
            return
        }
        this.listImage.clear()
        this.listImage.addAll(listImage)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemUnitTypeImageBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(entity: UnitTypeImageEntity, unitTypeEntity: UnitTypeEntity){
            binding.apply {
                textViewName.text = entity.name
                Glide.with(itemView.context)
                    .load(entity.urlImage)
                    .centerCrop()
                    .listener(object : RequestListener<Drawable>{
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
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
                    .error(R.drawable.ic_broken_image)
                    .into(imageView)
            }
            // Two separate Bundles, each under the same key as its extra, carry the unit type and
            // the image to the edit screen.
            itemView.setOnClickListener {
                val intent = Intent(itemView.context, EditImageUnitTypeActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("extraunittype", unitTypeEntity)
                intent.putExtra("extraunittype", bundle)

                val bundle1 = Bundle()
                bundle1.putParcelable("extraimage", entity)
                intent.putExtra("extraimage", bundle1)

                // Started from the row's own context, since the adapter holds no activity
                // reference.
                itemView.context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemUnitTypeImageBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = listImage.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listImage[position], unitTypeEntity)
    }


}
