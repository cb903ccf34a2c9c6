/*
 * Provides a static darkening helper and a fixed set of public color constants built from literal
 * RGB components. The darker method reads the packed RGB of a color, scales red, green and blue by
 * the same factor, and builds a new color without touching the shared constants. The constants are
 * static finals set when the class loads. Each one uses the three-argument Color constructor, so
 * all of them are opaque.
 */
package com.alvibex.dpg.gui;

import java.awt.Color;

////////////////////////////////////////////////////////////////////////////////
/**
   Named color constants (all colors are created only once when the class is
   loaded, rather than created when needed).
*/
public class LxColorFactory {

   /**
      Returns the color darkened by the given percentage (limited to 0..100).
   */
   public static Color darker( Color basecolor, int value )
   {
      // The value is clamped to 0..100 and turned into the fraction of each component that is
      // kept. For example, 25 gives (100-25)/100 = 0.75, 150 is treated as 100 and gives 0
      // (black), and -10 is treated as 0 and gives 1 (unchanged).
      double drop = ( 100 - Math.min( Math.max( value, 0 ), 100 ) ) / 100.0d ;
      // getRGB packs alpha into the top byte and red, green, blue into the lower three bytes;
      // alpha is never read, so the result drops any transparency in basecolor.
      int rgb = basecolor.getRGB();

      // Each mask takes the lowest byte and each shift moves the next component down; the shift is
      // arithmetic, so high bits may become ones, but the 0xff mask discards them.
      int blue = rgb & 0xff;
      rgb >>= 8;
      int green = rgb & 0xff;
      rgb >>= 8;
      int red = rgb & 0xff;

      //Add .5 to make conversion to int always round.
      blue = Math.max( (int)( blue * drop + 0.5 ), 0 );
      // Rounds like blue: with drop 0.75, a component of 129 gives 96.75 + 0.5 = 97.25, truncated
      // to 97. Since drop lies in 0..1, results stay within 0..255 as Color requires.
      green = Math.max( (int)( green * drop + 0.5 ), 0 );
      red = Math.max( (int)( red * drop + 0.5 ), 0 );

      // A new instance is returned on every call, even when value is 0 and the components equal
      // the input's.
      return new Color( red, green, blue );
   }

/**
 * In this group, aqua and cyan, and fuchsia and magenta, carry identical components; each pair
 * compares equal under Color.equals while being separate objects.
 */
public static final Color aqua = new Color(0x00, 0xff, 0xff);
public static final Color black = new Color(0x00, 0x00, 0x00);
public static final Color blue = new Color(0x00, 0x00, 0xff);
public static final Color brightGold = new Color(0xd9, 0xd9, 0x19);
public static final Color brown = new Color(0xa6, 0x2a, 0x2a);
public static final Color bronze = new Color(0x8c, 0x78, 0x53);
public static final Color bronze2 = new Color(0xa6, 0x7d, 0x3d);
public static final Color brass = new Color(0xb5, 0xa6, 0x42);
public static final Color cyan = new Color(0x00, 0xff, 0xff);
public static final Color darkGray = new Color(0x40, 0x40, 0x40);
public static final Color darkGreen = new Color(0x2f, 0x4f, 0x2f);
public static final Color darkOliveGreen = new Color(0x4f, 0x4f, 0x2f);
public static final Color dimGray = new Color(0x54, 0x54, 0x54);
public static final Color fuchsia = new Color(0xff, 0x00, 0xff);
public static final Color gray = new Color(0x80, 0x80, 0x80);
/**
 * The green component here is 0x80 (half intensity); lime below uses 0xff.
 */
public static final Color green = new Color(0x00, 0x80, 0x00);
public static final Color lightGray = new Color(0xc0, 0xc0, 0xc0);
public static final Color lightWood = new Color(0xe9, 0xc2, 0xa6);
public static final Color lime = new Color(0x00, 0xff, 0x00);
public static final Color magenta = new Color(0xff, 0x00, 0xff);
public static final Color maroon = new Color(0x80, 0x00, 0x00);
public static final Color navy = new Color(0x00, 0x00, 0x80);
public static final Color oldGold = new Color(0xcf, 0xb5, 0x3b);
public static final Color olive = new Color(0x80, 0x80, 0x00);
public static final Color orange = new Color(0xff, 0xc8, 0x00);
public static final Color pink = new Color(0xff, 0xaf, 0xaf);
public static final Color purple = new Color(0x80, 0x00, 0x80);
public static final Color red = new Color(0xff, 0x00, 0x00);
public static final Color salmon = new Color(0x6f, 0x42, 0x42);
public static final Color silver = new Color(0xe6, 0xe8, 0xfa);
public static final Color tan = new Color(0xdb, 0x93, 0x70);
public static final Color teal = new Color(0x00, 0x80, 0x80);
public static final Color white = new Color(0xff, 0xff, 0xff);
public static final Color yellow = new Color(0xff, 0xff, 0x00);
public static final Color aquamarine = new Color(0x70, 0xdb, 0x93);
public static final Color cadetBlue = new Color(0x5f, 0x9f, 0x9f);
public static final Color turquoise = new Color(0xad, 0xea, 0xea);
public static final Color spicyPink = new Color(0xff, 0x1c, 0xae);
public static final Color richBlue = new Color(0x59, 0x59, 0xab);
public static final Color neonBlue = new Color(0x4d, 0x4d, 0xff);
public static final Color skyBlue = new Color(0x32, 0x99, 0xcc);
public static final Color cornFlowerBlue = new Color(0x42, 0x42, 0x6f);
public static final Color newMidnightBlue = new Color(0x00, 0x00, 0x9c);
public static final Color lightBlue = new Color(0xc0, 0xd9, 0xd9);
public static final Color newTan = new Color(0xeb, 0xc7, 0x9e);
public static final Color darkTan = new Color(0x97, 0x69, 0x4f);

/**
 * Hexadecimal and decimal literals are mixed from here on; each argument is still one 0..255
 * component in red, green, blue order.
 */
public static final Color bakersChocolate = new Color(0x5C, 0x33, 0x17);
public static final Color slateBlue = new Color(0, 127, 255);
public static final Color midnightBlue = new Color(47, 47, 79);
public static final Color copper = new Color(184, 115, 51);
/**
 * Same components as darkBrown (92, 64, 51) declared later.
 */
public static final Color veryDarkBrown = new Color(0x5C, 0x40, 0x33);
public static final Color wheat = new Color(0xd8, 0xd8, 0xbf);
public static final Color orangeRed = new Color(255, 36, 0);
public static final Color violetRed = new Color(0xCC, 0x32, 0x99);
public static final Color goldenrod =  new Color(0xDB, 0xDB, 0x70);
public static final Color orchid =  new Color(0xDB, 0x70, 0xDB);
public static final Color blueViolet =  new Color(0x9f, 0x5f, 0x9f);
public static final Color neonPink =  new Color(255, 110, 199);
public static final Color thistle =  new Color(216, 191, 216);

/**
 * A new constant needs every argument in 0..255, or the Color constructor throws
 * IllegalArgumentException during class loading and the whole class fails to initialize.
 */
public static final Color scarlet = new Color(140, 23, 23);
public static final Color dustyRose = new Color( 133, 99, 99 );
public static final Color coolCopper = new Color( 217, 135, 25 );
public static final Color mandarianOrange = new Color( 228, 120, 51 );
public static final Color feldspar = new Color( 209, 146, 117);
public static final Color darkGreenCopper =  new Color(74,118,110);
public static final Color mediumOrchid = new Color(147,112,219);
public static final Color khaki = new Color(159,159,95);
public static final Color mediumForestGreen = new Color(107,142,35);
public static final Color indianRed = new Color(78, 47, 47);
public static final Color limeGreen = new Color(50, 205, 50);
public static final Color mediumAquamarine = new Color(50,205,153);
public static final Color greenCopper = new Color(82,127,118);
public static final Color yellowGreen = new Color(153,204,50);
public static final Color darkOrchid = new Color(153,50,205);
public static final Color coral = new Color( 255, 127, 0 );
public static final Color mediumVioletRed = new Color( 219, 112, 147 );
public static final Color springGreen = new Color( 0, 255, 127 );
public static final Color darkTurquoise = new Color( 112, 147, 219 );
public static final Color firebrick = new Color( 142, 35, 35 );
public static final Color darkSlateBlue = new Color( 107, 35, 142 );
public static final Color veryLightGray = new Color( 205, 205, 205 );
public static final Color lightSteelBlue = new Color(143,143,189);
public static final Color mediumTurquoise = new Color( 112, 219, 219);
public static final Color mediumSpringGreen = new Color( 127, 255, 0);
public static final Color summerSky = new Color(56,176,222);
public static final Color darkSlateGray = new Color(47,79,79);
public static final Color mediumBlue = new Color(50,50,205);
public static final Color plum = new Color(234,173,234);
public static final Color darkBrown = new Color(92,64,51);
public static final Color paleGreen = new Color(143,188,143);
public static final Color steelBlue = new Color( 35,107,142 );
public static final Color violet = new Color( 79,47,79 );
public static final Color seaGreen = new Color( 35,142,104 );
public static final Color sienna = new Color( 142,107,35 );
public static final Color hunterGreen = new Color( 33,94,33 );
public static final Color darkPurple = new Color( 135,31,120 );
public static final Color darkWood = new Color( 133,94,66 );
public static final Color forestGreen = new Color( 35,142,35 );
public static final Color gold = new Color( 205,127,50 );
public static final Color greenYellow = new Color( 147,219,112 );
public static final Color mediumGoldenrod = new Color( 234,234,174 );
public static final Color mediumSeaGreen = new Color( 66,111,66 );
public static final Color mediumSlateBlue = new Color( 127,0,255 );
public static final Color mediumWood = new Color( 166,128,100 );
public static final Color quartz = new Color( 217,217,243 );
/**
 * Color has no setters, so handing these shared instances to any caller cannot change the color
 * another caller sees.
 */
public static final Color semiSweetChocolate = new Color( 107,66,38 );

}
