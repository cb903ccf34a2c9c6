package com.alvibex.dpg.images;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads the product's images, PNG resources named after the image. An icon of a size has the size
 * number (1 tiny to 5 huge) after its name, e.g. "device2.png". Images are looked up in this
 * package; a class icon is first looked up beside its class. A missing image gives null.
 */
public final class LxImageUtility
{
   private LxImageUtility() {
   }

   public static Image createImage(String name) {
      return load(null, name + ".png");
   }

   public static ImageIcon createIcon(String name) {
      return toIcon(createImage(name));
   }

   public static ImageIcon createIcon(String name, int size) {
      return toIcon(load(null, name + size + ".png"));
   }

   /** Icon of a class; without a name, the class's short name is used. */
   public static ImageIcon createClassIcon(Class clazz, String name, int size) {
      // The short name is taken after the last '.', so a nested class keeps its '$' part; for
      // example, an Outer$Inner class at size 3 looks for "Outer$Inner3.png".
      if (name == null) {
         name = clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1);
      }
      return toIcon(load(clazz, name + size + ".png"));
   }

   private static Image load(Class clazz, String file) {
      // A relative name resolves beside the given class. This package is tried only when that
      // fails or no class is given.
      URL url = clazz == null ? null : clazz.getResource(file);
      if (url == null) url = LxImageUtility.class.getResource(file);
      try {
         // A missing resource or an unreadable file gives null instead of an exception.
         // ImageIO.read also returns null when no reader accepts the data.
         return url == null ? null : ImageIO.read(url);
      }
      catch (IOException e) {
         return null;
      }
   }

   private static ImageIcon toIcon(Image image) {
      return image == null ? null : new ImageIcon(image);
   }
}
