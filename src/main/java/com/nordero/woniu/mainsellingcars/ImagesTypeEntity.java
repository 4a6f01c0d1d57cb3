/*
 * Holds one image slot for a list of images. The type says where the picture comes from: 1 stores
 * a network URL in httpImage and 3 stores a local path in sdImage. The other constructor keeps a
 * resource image, a name, a default image and a bottom caption instead.
 */
package com.nordero.woniu.mainsellingcars;

import java.io.Serializable;

// 1网络   3本地数据
public class ImagesTypeEntity implements Serializable{

        public int type;
        public int image;
        public String httpImage;
        public String sdImage;
        public int mDefImage=0;
        public boolean isEmptyImage=false;
        public String imageName;
        public String bottomText="";
        public boolean isMakeVisibility=false;


        /**
         * Leaves every field at its declared default, so isEmptyImage and isMakeVisibility stay
         * false.
         */
        public ImagesTypeEntity(){

        }

        /**
         * 用于没有图片url时候的构造方法
         */
        public ImagesTypeEntity (int type,int image,String imageName,int mDef,String bootom){
            this.type=type;
            this.image=image;
            mDefImage=mDef;
            this.imageName=imageName;
            this.isEmptyImage=true;
            bottomText=bootom;
        }

        /**
         * 用于有网络图片时候的构造方法
         */
        public ImagesTypeEntity (int type,String imagePath){
            this.type=type;
            // A type other than 1 or 3 drops imagePath and leaves both flags false. For example,
            // type 2 keeps no path at all.
            if(type==1){
                httpImage=imagePath;
                this.isEmptyImage=true;
                this.isMakeVisibility=true;
            }else if(type==3){
                sdImage=imagePath;
                this.isEmptyImage=true;
                this.isMakeVisibility=true;
            }
        }

        /**
         * 用于有网络图片,sd上的图片时候的构造方法
         */
        public ImagesTypeEntity(int type,String httpImg,String name,int defImage,String bottom){
            this.type=type;
            this.imageName=name;
            this.mDefImage=defImage;
            this.bottomText=bottom;
            if(type==1){
                httpImage=httpImg;
                this.isEmptyImage=true;
                this.isMakeVisibility=true;
            }else if(type==3){
                sdImage=httpImg;
                this.isEmptyImage=true;
                this.isMakeVisibility=true;
            }

        }

        public boolean getIsvisibilityDef(){
            // True exactly for the two path-backed types, 1 and 3, whichever constructor built the
            // entity.
            if(type==1||type==3){
                return  true;
            }
            return false;
        }
}
