package com.alvibex.dpg.utility;

import java.util.BitSet;
import java.util.StringTokenizer;

/**
 * Converts a BitSet to and from a "method:data" string. The byte form is "method:size:data".
 */
public class LxBitSetUtils
{
	/**Condense bitsets using this method to go in and out of strings
	by calling:
		String s = LxBitSetUtils.toCondensedBitSetForm(bitSet, method);
		BitSet b = LxBitSetUtils.fromCondensedBitSetForm(s);
	*/
	public static final int CONDENSE_STRING_METHOD = 0;
	public static final int CONDENSE_ONEZERO_METHOD = 1;
	public static final int CONDENSE_BYTES_METHOD = 2;

	/**Definitions of the condensed bitset.<BR>
	!Note - the method:<BR><BR>
		method:bitset<BR>
		or, for the byte method:<BR>
		method:bitsetSize:bitset<BR><BR>
		Example condensed bitsets:<BR>
		0:{0, 1, 4, 11, 255}<BR>
		1:100010101000
	*/
	public static String toCondensedBitSetForm(BitSet bitSet, int method)
	{
		String s;
		
		if(method == CONDENSE_STRING_METHOD)
		{
			// 0:{5, 6, 7}
			 s = new String(0+":"+bitSet.toString());
		}
		else
		if(method == CONDENSE_ONEZERO_METHOD)
		{
			// 1:0000011100
			// sort out the 0s and 1s in the bitSet
			StringBuffer sb = new StringBuffer("");
			// size() is the BitSet's capacity, not its highest set bit. Setting only bit 5 still
			// gives 64 characters.
			for(int i = 0; i < bitSet.size(); i++)
			{
				if(bitSet.get(i) == true)
					sb.append('1');
				else
					sb.append('0');
			}
			
			/* set the method */
			s = new String(1+":"+sb.toString());
			
		}
		else
		{
			/* bit twiddle to get the bitSet to convert to a
			string of bytes.  Much more condensed than 
			the method above! */
			int bitCount = 8;
			StringBuffer sb = new StringBuffer(1);
			/* get the number of bytes to store the bitset */
			int z = (bitSet.size()/(bitCount)) + 1;
			byte c;
			for(int y = 0; y < z; y++)
			{
				// Bit y*8 goes to the least significant bit of byte y, and bit y*8+7 to the most
				// significant.
				c = 0;
				int i = y*bitCount;
				/* look at each bit */
				if(bitSet.get(i++) == true)
					c = (byte)(c | (byte)(0x1));
				if(bitSet.get(i++) == true)
					c = (byte)(c | (byte)(0x1<<1));
				if(bitSet.get(i++) == true)
					c = (byte)(c | (byte)(0x1<<2));
				if(bitSet.get(i++) == true)
					c = (byte)(c | (byte)(0x1<<3));
				if(bitSet.get(i++) == true)
					c = (byte)(c | (byte)(0x1<<4));
				if(bitSet.get(i++) == true)
					c = (byte)(c | (byte)(0x1<<5));
				if(bitSet.get(i++) == true)
					c = (byte)(c | (byte)(0x1<<6));
				if(bitSet.get(i++) == true)
					c = (byte)(c | (byte)(0x1<<7));
					
				/* create the string to return */
				sb.append((char)c);
			}
			/* set the method */
			s = new String(method+":"+bitSet.size()+":"+sb.toString());
		}	
		return s;			
	}
	
	/**
	 * Reads the method from the first token. If that token is not a number, method stays 0 and the
	 * string is parsed as the set form.
	 */
	public static BitSet fromCondensedBitSetForm(String compressionString)
	{
		/* find the method - the token left of the first ':' */
		StringTokenizer st = new StringTokenizer(compressionString, ":");
		int method = 0;
		String s = "";
		try
		{
			method = Integer.parseInt(st.nextToken());
			s = st.nextToken();
		}
		catch(NumberFormatException nfe)
		{}
		catch(StringIndexOutOfBoundsException aioobe)
		{}
			
		BitSet bitSet = new BitSet();
		// The delimiters "{, }" split "{0, 1, 4}" into 0, 1 and 4. Tokens that are not numbers are
		// skipped.
		if(method == CONDENSE_STRING_METHOD)
		{
			/* break up bitset string.
			The syntax is:
				0:{0, 1, 4, 11, 255}
			*/
			st = new StringTokenizer(s, "{, }");
			while(st.hasMoreTokens())
			{
				try
				{
					bitSet.set(Integer.parseInt(st.nextToken()));
				}
				catch(NumberFormatException nfe)
				{}
			}   	
		}
		else
		if(method == CONDENSE_ONEZERO_METHOD)
		{
			
			// set a bit for every '1'
			for(int i = 0; i < s.length(); i++)
			{
				// Character position equals bit index, so "1:0101" sets bits 1 and 3.
				if(s.charAt(i) == '1')
					bitSet.set(i);
			}
		}
		else
		{
			/* we gotta do the reverse bit twiddle! 
			The form now is:
				xx:yyy:bitSet
			*/
			try
			{
				// In the byte form the second token is the size. It is parsed, but its value is
				// ignored.
				Integer.parseInt(s);
			}
			catch(NumberFormatException nfe)
			{}
			catch(StringIndexOutOfBoundsException aioobe)
			{}

			// The third token holds the packed bytes.
			s = st.nextToken("").substring(1);

			/* get the bytes and look at each bit */
      		byte[] b = new byte[s.length()];
      		for(int k = 0; k < b.length; k++)
      			b[k] = (byte)s.charAt(k);
      		int c, z;

			/* do the reverse of the twiddling */
           	for(int y = 0; y < s.length(); y++)
           	{	
           		/* check to make sure we have data at this byte */
           		if(0 == b[y])
           		{
		            continue;
		        }
           		// Byte y covers bits y*8 to y*8+7. Zero bytes were already skipped because they
           		// set nothing.
           		int i =  y*8;
           		/* absolute bit number */ 
				c = b[y];
				/* check if the first bit is set */
		        z = c & 0x1;
		        if(z == 0x1)
					bitSet.set(i++);
				else
					i++;
          		/* check if the next(2nd) bit is set */
		        z = c & (0x1<<1);
				if(z == (0x1<<1))
					bitSet.set(i++);
				else
					i++;
          		/* check if the next(3rd) bit is set */
		        z = c & (0x1<<2);
				if(z == (0x1<<2))
					bitSet.set(i++);
				else
					i++;
          		/* check if next(4th) bit is set */
		        z = c & (0x1<<3);
				if(z == (0x1<<3))
					bitSet.set(i++);
				else
					i++;
          		/* check if next(5th) bit is set */
		        z = c & (0x1<<4);
				if(z == (0x1<<4))
					bitSet.set(i++);
				else
					i++;
          		/* check if next(6th) bit is set */
		        z = c & (0x1<<5);
				if(z == (0x1<<5))
					bitSet.set(i++);
				else
					i++;          		
          		/* check if next(7th) bit is set */
		        z = c & (0x1<<6);
				if(z == (0x1<<6))
					bitSet.set(i++);
				else
					i++;
          		/* check if the next(8th) bit is set */
		        z = c & (0x1<<7);
				if(z == (0x1<<7))
					bitSet.set(i++);
				else
					i++;
			}         	
		}
		return bitSet;
	}


	/** main - used for testing */
	public static void main(String[] args)
	{
		/* how much quicker is method 3 to 1? */
		BitSet a = new BitSet();
		// Bits 0, 2, 4, 8 and 64 are the sample for comparing the round trip of all three methods.
		a.set(0);
		a.set(2);
		a.set(4);
		a.set(8);
		a.set(64);
		
		/* number of round trips timed for each compression method,
		to see if the different compression methods really make
		much of a difference in performance and does the bit twiddle
		method really rule in performance!*/
		int size = 100;
		
		/* stores the condensed bitset */
		String s;
		long spins = 0;
		/* time the round trip with the string method */
		BitSet b = (BitSet)a.clone();
		BitSet c = new BitSet();
		long start, stop;
		start = System.currentTimeMillis();
		for(int i = 0; i < size; i++)
		{
			s = toCondensedBitSetForm(b, 0);
			c = fromCondensedBitSetForm(s);
		}
		stop = System.currentTimeMillis();
		spins = stop-start;
		System.out.println("delta method 1:"+spins);
		if(a.toString().equals(c.toString()))
			System.out.println("BitSets are equal!");
		else
			System.out.println("BitSets are NOT equal - '"+a.toString()+"' vs '"+c.toString()+"'!");
			
		/* time the round trip with the one/zero method */
		b = (BitSet)a.clone();
		c = new BitSet();
		start = System.currentTimeMillis();
		for(int i = 0; i < size; i++)
		{
			s = toCondensedBitSetForm(b, 1);
			c = fromCondensedBitSetForm(s);
		}
		stop = System.currentTimeMillis();
		spins = stop-start;
		System.out.println("delta method 2:"+spins);
		if(a.toString().equals(c.toString()))
			System.out.println("BitSets are equal!");
		else
			System.out.println("BitSets are NOT equal - '"+a.toString()+"' vs '"+c.toString()+"'!");
				
		/* time the round trip with the byte method */
		b = (BitSet)a.clone();
		c = new BitSet();
		start = System.currentTimeMillis();
		for(int i = 0; i < size; i++)
		{
			s = toCondensedBitSetForm(b, 2);
			c = fromCondensedBitSetForm(s);
		}
		stop = System.currentTimeMillis();
		spins = stop-start;
		System.out.println("delta method 3:"+spins);
		if(a.toString().equals(c.toString()))
			System.out.println("BitSets are equal!");
		else
			System.out.println("BitSets are NOT equal - '"+a.toString()+"' vs '"+c.toString()+"'!");

	}
	

}
