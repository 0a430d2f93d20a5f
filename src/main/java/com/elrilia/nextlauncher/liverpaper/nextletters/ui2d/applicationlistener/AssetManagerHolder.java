/*
 * A lazily created, process-wide holder for one shared AssetManager; getInstance and
 * getAssetManager each create their object on first use without locking.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d.applicationlistener;

import com.badlogic.gdx.assets.AssetManager;

import java.util.ArrayList;

public final class AssetManagerHolder {
   private ArrayList words;
   private AssetManager assetManager;
   private static AssetManagerHolder instance;

   private AssetManagerHolder() {
   }

   public static AssetManagerHolder getInstance() {
      if(instance == null) {
         instance = new AssetManagerHolder();
      }

      return instance;
   }

   public final AssetManager getAssetManager() {
      if(this.assetManager == null) {
         this.assetManager = new AssetManager();
      }

      return this.assetManager;
   }

   /**
    * Disposes and forgets the manager, so the next getAssetManager call creates a fresh one. The
    * holder instance itself is kept.
    */
   public final void dispose() {
      if(this.assetManager != null) {
         this.assetManager.dispose();
      }

      this.assetManager = null;
      this.words = null;
   }
}
