package com.alvibex.dpg.utility;

import com.alvibex.dpg.debug.LxDebug;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

//==================================================================================================
// This class provides misc utilities for working with strings.
//==================================================================================================
public final class LxStringUtility {

	public static final String NULL_MARK = "%null";
	private static final String INITIAL_MARK = "+";
	private static final String FINAL_MARK = "+";
	private static final char SPACE_MARK = '^';

	/**
	 * Shell sort gaps, largest first. The last gap is 1, so the final pass is a plain insertion
	 * sort and leaves the array fully ordered.
	 */
	private static final int s_sortIncrements[] = new int[] { 109, 41, 19, 5, 1 };

	private static final String ACCEPTABLE_CHARACTERS = ".!@$-?*_|";

	/**
	 * Comparator used by the sortInPlace overloads that take none.
	 */
	private static LxiComparator s_comparator = new LxI18NStringComparator();

	//==================================================================================================
	// Returns the hash code of a string.
	//==================================================================================================
	public static final int hashCode(String key)
	{
		return key.hashCode();
	}
	
	//==================================================================================================
	// Parses a string to words separated by whitespace, without any quote characters.
	//==================================================================================================
	public static String[] parseWords(String value)
	{
		return parseWords(value, "");
	}
	
	//==================================================================================================
	// Parses a string to words based on some double quote delimiter and quoteChars.
	//==================================================================================================
	 public static String[] parseWords(String value, String quoteChars)
	 {
	 	return parseWords(value, quoteChars, true);
	 }
	 
	//==================================================================================================
	// Parses a string to words based on some double quote delimiter and quoteChars.
	//==================================================================================================
	 public static String[] parseWords(String value, String quoteChars, boolean delimitWithQuotes)
	 {
		Vector result = new Vector();
		
		// Text between a quote character and the next identical character becomes part of one
		// word, whitespace included.
		char quoteChar = '\0';
		boolean inQuote = false;
		boolean afterQuote = false;
		char currentChar;

		String word = "";
		int length = value.length();
		// loop characters of string
		for (int i=0; i<length; i++)
		{
			// get current character
			currentChar = value.charAt(i);

			if (inQuote)
			{
				if (currentChar == quoteChar)
				{
					inQuote = false;
					// With delimitWithQuotes, the opening quote is kept and a double quote is
					// appended when whitespace ends the word. For example, "b c" d with quoteChars
					// "\"" gives "\"b c\"" and "d".
					if (delimitWithQuotes)
						afterQuote = true;
					else
						afterQuote = false;
				}
				else
				{
					word += currentChar;
				}
			}
			else if (Character.isWhitespace(currentChar))
			{
				if (word.length() > 0)
				{
					if (afterQuote)
					{
						word += "\"";
						afterQuote = false;
					}
					result.addElement(word);
					word = "";
				}
			}
			else
			{
				if (quoteChars.indexOf(currentChar) != -1)
				{
					inQuote = true;
					quoteChar = currentChar;
					if (delimitWithQuotes)
 						word += currentChar;
				}
				else
				{
					word += currentChar;
				}
			}
		}
		if (word.length() > 0)
			result.addElement(afterQuote ? word + "\"" : word);
		
		return toStrings(result);
	}	

	//==================================================================================================
	// Quotes a string if it contains whitespace characters.
	//==================================================================================================
	public static String quoteIfNecessary(String value)
	{
		// Quotes the value only when removing whitespace would change it. For example, "a b"
		// becomes "\"a b\"" and "ab" is returned as is.
		String noWhiteSpaceValue = removeWhitespace(value);
		if (value.equals(noWhiteSpaceValue) == true)
			return value;
		return "\"" + value + "\"";
	}	
	
	//==================================================================================================
	// Removes one character in a string given the index of the character.
	//==================================================================================================
	public static String removeCharAt(String value, int index)
	{
		String result = new String();
		// index must lie within 0..length-1; both ends are handled by skipping the empty
		// substring.
		if (0 != index)
		{
			result = value.substring(0, index);
		}
		if (index + 1 != value.length())
		{
			result += value.substring(index + 1, value.length());
		}
		return result;
	}

	//==================================================================================================
	// Removes all instances of a character from a string.
	//==================================================================================================
	public static String removeChar(String value, char ch)
	{
		int index = value.indexOf(ch);
		while (-1 != index)
		{
			value = removeCharAt(value, index);
			index = value.indexOf(ch);
		}
		return value;
	}
	
	//==================================================================================================
	// Removes all instances of the characters from a string.
	//==================================================================================================
	public static String removeChars(String value, String ch)
	{
		for (int i=0; i<ch.length(); i++)
		{
			value = removeChar(value, ch.charAt(i));
		}
		return value;
	}
	
	//==================================================================================================
	// Removes all white space characters from a string.
	//==================================================================================================
	public static String removeWhitespace(String str)
	{
		// i is not advanced after a removal, because the next character shifts into position i.
		for (int i=0; i<str.length(); )
		{
			if (Character.isWhitespace(str.charAt(i)) == true)
			{
				str = removeCharAt(str, i);
			}
			else
			{
				i++;
			}
		}
		return str;
	}

	//==================================================================================================
	// Substitute all occurrences of the pattern given.
	//==================================================================================================
	public static String substitute(String str, String pattern, String replacement) {
		int index;
		LxDebug.ASSERT(null != str);
		LxDebug.ASSERT(null != pattern);
		LxDebug.ASSERT(null != replacement);
		// An empty pattern would match at every index, and the loop would never end.
		LxDebug.ASSERT(pattern.length() > 0);
		// The search runs from the end and, after each replacement, only looks to the left of it,
		// so text inserted by the replacement is never matched again. For example, ("aa","a","ba")
		// gives "baba".
		index = str.lastIndexOf(pattern);
		while (index >= 0) {
			str = str.substring(0, index) + replacement + str.substring(index + pattern.length(), str.length());
			index = str.substring(0, index).lastIndexOf(pattern);
		}
		return str;
	} // end substitute(String,String,String)

	//==================================================================================================
	// Substitute all occurrences of the pairs given.
	//==================================================================================================
	public static String substitute(String str, String[][] pairs) {
		for (int i = 0; i < pairs.length; i++) {
			// Pairs are applied in order, so later pairs see the output of earlier ones.
			str = substitute(str, pairs[i][0], pairs[i][1]);
		} // end for
		return str;
	} // end substitute(String,String[][])

	//==================================================================================================
	// Mangle a string - spaces become SPACE_MARK; any other chars that are not letters, digits or
	//			 						 acceptable punctuation(a few) are replaced by +<decimal-value>+
	//==================================================================================================
	public static String mangle(String s) {
		if (s == null)
			return NULL_MARK;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// For example, "a b#" becomes "a^b+35+". A '+' is not in the acceptable set, so it is
			// encoded as "+43+", which keeps the markers unambiguous.
			if (!Character.isLetterOrDigit(c) && ACCEPTABLE_CHARACTERS.indexOf(c) == -1) {
				if (c == ' ') {
					sb.append(SPACE_MARK);
				} else {
					sb.append(INITIAL_MARK + (int) c + FINAL_MARK);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	} // end mangle(String)
	
	//==================================================================================================
	// Unmangle a string
	//==================================================================================================
	public static String unmangle(String s) throws NumberFormatException, IOException {
		if (NULL_MARK.equals(s))
			return null;
		StringBuffer sb = new StringBuffer();
		Reader reader = new StringReader(s);
		int value;
		while ((value = reader.read()) != -1) {
			if (value == SPACE_MARK) {
				sb.append(' ');
			} else if (value == INITIAL_MARK.charAt(0)) {
				// These loops skip any extra marker characters. With one-character markers they
				// never run.
				for (int i = 1; i < INITIAL_MARK.length(); i++) {
					reader.read();
				}
				String number = "";
				while (((value = reader.read()) != -1) && (value != FINAL_MARK.charAt(0))) {
					number += (char) value;
				}
				// An empty or non-numeric code throws NumberFormatException, which reaches the
				// caller.
				sb.append((char) Integer.parseInt(number));
				for (int i = 1; i < FINAL_MARK.length(); i++) {
					reader.read();
				}
			} else {
				sb.append((char) value);
			}
		}
		reader.close();
		return sb.toString();
	}
	
	//==================================================================================================
	// Lightly mangle a string, i.e. % escape '%', ',' and '='; null becomes NULL_MARK
	//==================================================================================================
	public static String lightMangle(String s) {
		if (s == null)
			return NULL_MARK;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// For example, "a,b=%" becomes "a%.b%-%%", so the result holds no raw ',' or '=' and
			// can sit inside comma- and equals-delimited text.
			if (c == '%') // quote %'s
				sb.append("%%");
			else if(c == ',')
				sb.append("%.");
			else if(c == '=')
				sb.append("%-");
			else
				sb.append(c);
		}
		return sb.toString();
	}	
	
	//==================================================================================================
	// Unmangle a string that was lightMangled, restoring '%', ',' and '='.
	//==================================================================================================
	public static String lightUnmangle(String s)throws IOException 
	{
		if (NULL_MARK.equals(s))
			return null;
		StringBuffer sb = new StringBuffer();
		Reader reader = new StringReader(s);
		int value;
		while ((value = reader.read()) != -1) 
		{
			if (value == '%')
			{
				value = reader.read();
				switch (value)
				{
					// A trailing lone '%' cannot be decoded.
					case -1:
						throw new IOException("unterminated '%' expression");
					case '-':
						sb.append('=');
						break;
					case '.':
						sb.append(',');
						break;
					// "%%" restores '%'. Any other escaped character is kept as it is.
					default:
						sb.append((char)value);
				}
			}
			else
			{
				sb.append((char)value);				
			}
		}
		reader.close();
		return sb.toString();
	}	
	
	//==================================================================================================
	// Convert string with comma delimited items to Vector						 						
	//==================================================================================================
	public static Vector toVector(String s)
	{
		// Tokens are trimmed. StringTokenizer skips empty tokens, so ",a,,b" gives [a, b]. Null or
		// blank input gives an empty Vector.
		Vector classFiles = new Vector(0, 8);
		if (null != s && s.trim().length() > 0)
		{
			StringTokenizer st = new StringTokenizer(s, ",");
			while(st.hasMoreTokens()) {
				String token = st.nextToken();
				classFiles.addElement(token.trim());
			}
		}
		return classFiles;
	}
	
	//==================================================================================================
	// toString(Vector) - Converts a vector to a comma delimited string list		
	// Note: Assumes that the Vector, vElements, contains only strings.				 						
	//==================================================================================================
	public static String toString(Vector vElements)
	{		
		return toString(LxCollectionUtility.toArray(vElements), ", ");
	}
	//==================================================================================================
	// toString(Object) - Converts an array of elements to a comma delimited string list		
	//==================================================================================================
	public static String toString(Object aElements)
	{		
		return toString(aElements, ", ");
	}
	//==================================================================================================
	// toString(Object,String) - Converts an array of elements to a comma delimited string list		
	// Note: null elements leave an empty entry.
	//==================================================================================================
	public static String toString(Object aElements, String strDelimiter)
	{
		// aElements must be an array; Array.getLength throws IllegalArgumentException for anything
		// else.
		int iArrayLength = Array.getLength(aElements);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < iArrayLength; i++) {
			if (i > 0)
				sb.append(strDelimiter);
			Object element = Array.get(aElements, i);
			if(null != element) 
			{
				sb.append(element.toString());
			}
		} // end for
		return sb.toString(); 	
	}
	//==================================================================================================
	// toString(Vector, String) - Converts a vector to a delimited string list		
	// Note: Assumes that the Vector, vElements, contains only strings.				 						
	//==================================================================================================
	public static String toString(Vector vElements, String strDelimiter)
	{		
		return toString(LxCollectionUtility.toArray(vElements), strDelimiter);
	} 
	//==================================================================================================
	// toStrings	- Converts a vector of strings to a string array	
	// Note: Should utilize: LxCollectionUtility.toArray(String.class, names)				 						
	//==================================================================================================
	public static String[] toStrings(Vector names)
	{
		String[] aNames = new String[names.size()];
		for (int i=0; i<names.size(); i++) 
		{
			// String concatenation turns a null element into the text "null".
			aNames[i] = "" + names.elementAt(i);
		} // end for
		return aNames;
	}
	//==================================================================================================
	// getField(String,int) - Extracts the field from a comma seperated string,					 						
	//==================================================================================================
	public static final String getField(String source, int nField)
	{
		String strRC = ""; // return string
		int nFieldIndex1, nFieldIndex2;
	    // Fields are zero-based and separated by commas. Commas between the next pair of double
	    // quotes do not split a field, and the quotes stay in the result. For example, field 1 of
	    // a,"b,c",d is "b,c" with its quotes. A null source, a negative index or a missing field
	    // gives "".
	    if (null != source && 0 <= nField)
		{
			nFieldIndex1 = 0;
			nFieldIndex2 = 0;
			int nFieldNumber = 0; 
			// move to beginning of field
			while (nField > nFieldNumber)
			{
				int nQuote1 = source.indexOf('"', nFieldIndex1);
				int nQuote2 = source.indexOf('"', nQuote1+1);
				
				nFieldIndex2 = source.indexOf(',', nFieldIndex1);
				while (nFieldIndex2 >= nQuote1 && nFieldIndex2 <= nQuote2 && -1 != nFieldIndex2)
					nFieldIndex2 = source.indexOf(',', nFieldIndex2+1);
				
				// no more fields: the requested field does not exist
				if (-1 == nFieldIndex2)
				{
					nFieldIndex1 = -1;
					break;
				}
				
				nFieldNumber++;
				nFieldIndex1 = nFieldIndex2+1;
			}
			// if field exists
			if (nField == nFieldNumber && 0 <= nFieldIndex1)
			{
				// field begins at nFieldIndex1, search for end of field
				int nQuote1 = source.indexOf('"', nFieldIndex1);
				int nQuote2 = source.indexOf('"', nQuote1+1);
				
				nFieldIndex2 = source.indexOf(',', nFieldIndex1);
				while (nFieldIndex2 >= nQuote1 && nFieldIndex2 <= nQuote2 && -1 != nFieldIndex2)
					nFieldIndex2 = source.indexOf(',', nFieldIndex2+1);
				
				// if end is not found the substring is from beginning to end
				if (-1 == nFieldIndex2 )
				{
					nFieldIndex2 = source.length();
				}
				// field is not empty
				if (nFieldIndex2 > nFieldIndex1)
				{
					try 
					{
						strRC = source.substring(nFieldIndex1, nFieldIndex2);
					}
					catch (IndexOutOfBoundsException ioobe)
					{
						// error -> do nothing
					}
				}
			}
		}
		return strRC;
	}
	//==================================================================================================
	// toStrings	- Converts a comma delimited item list string to a string array	
	// Note: Should utilize: LxCollectionUtility.toArray(String.class, new Vector(0,8) {this.toVector(names)})
	//==================================================================================================
	public static String[] toStrings(String s)
	{
		return toStrings(toVector(s));
	}
	//==================================================================================================
	//	sortInPlace(Object[]) - Sort the objects in an object array using a shell sort.
	// Note: Does not return anything.
	//==================================================================================================
	public static void sortInPlace(Object[] aObj)
	{
		sortInPlace(aObj, s_comparator);
	}
	//==================================================================================================
	//	sortInPlace(Object[],LxiComparator) - Sort the objects in an object array using a shell sort.
	//	 using the specified comparator.
	// Note: Does not return anything.
	//==================================================================================================
	public static void sortInPlace(Object[] elements, LxiComparator comparator)
	{
		int size = elements.length;
		if (size == 0)
		{
			return;
		}

		int increment = 0;
		// Skips gaps larger than the array. For example, 30 elements start at gap 19. Since the
		// last gap is 1, this loop stops for any size of at least 1.
		while (s_sortIncrements[increment] > size)
			increment++;
			
		for (int h = increment, loop = s_sortIncrements.length-1; h <= loop; h++)
		{
			int step = s_sortIncrements[h];
			for(int i = step; i <= (size-1); i++) 
			{
				Object temp = elements[i];
				int j = i - step;
				while (j >=0 && comparator.compare(elements[j], temp) > 0)
				{
					elements[j + step] = elements[j];
					j -= step;
				}
				elements[j + step] = temp;
			}
		}
	}
	
	//==================================================================================================
	//	sortInPlace(Vector) - Sort the objects in a vector using a shell sort.
	// Note: Does not return anything.
	//==================================================================================================
	public static void sortInPlace(Vector values)
	{
		sortInPlace(values, s_comparator);
	}
	//==================================================================================================
	//	sortInPlace(Vector,LxiComparator) - Sort the objects in a vector using a shell sort.
	//	 using the specified comparator.
	// Note: Does not return anything.
	//==================================================================================================
	public static void sortInPlace(Vector values, LxiComparator comparator)
	{
		synchronized(values)
		{
			Object temp[] = new Object[values.size()];
			// Sorts a copy and writes it back while holding the vector's lock, so other
			// synchronized users never see a partly sorted vector.
			values.copyInto(temp);
			sortInPlace(temp, comparator);
			for(int i=0; i<temp.length; i++)
			{
				values.setElementAt(temp[i], i);
			}
		}
	}
	//==================================================================================================
	// sortInPlace(value[[]],key) - sorts based on key[]
	// Note: Does not return anything.
	//==================================================================================================
	public static void sortInPlace(Object[] values, int keyIndex)
	{
		sortInPlace(values, keyIndex, s_comparator);
	}
	//==================================================================================================
	// sortInPlace(value[[]],key,LxiComparator) - sorts based on key[]
	// Note: Does not return anything.
	//==================================================================================================
	public static void sortInPlace(Object[] values, int keyIndex, LxiComparator comparator)
	{
		// values holds parallel arrays, with values[keyIndex] as the sort key. Each array must be
		// at least as long as the key array. All arrays, the key included, are reordered row by
		// row together.
		Object keyArray = values[keyIndex];
		int size = Array.getLength(keyArray);
		if (size == 0)
		{
			return;
		}
		Object[] temp = new Object[values.length];
		int increment = 0;
		while (s_sortIncrements[increment] > size)
			increment++;
			
		for (int h = increment, loop = s_sortIncrements.length-1, elementsIndex = size-1; h <= loop; h++)
		{
			int step = s_sortIncrements[h];
			for(int i = step; i <= elementsIndex; i++) 
			{
				Object key = Array.get(keyArray, i);
				for(int v = 0; v < values.length; v++) 
				{
					// Saves row i of every array before the shifting loop overwrites it.
					temp[v] = Array.get(values[v], i);
				}
				int j = i - step;
				while ((j >= 0) && (comparator.compare(Array.get(keyArray, j), key) > 0)) 
				{
					int toIndex = j + step;
					for(int v = 0; v < values.length; v++) 
					{
						Array.set(values[v], toIndex, Array.get(values[v], j));
					}
					j -= step;
				}
				int insertIndex = j + step;
				for(int v = 0; v < values.length; v++) 
				{
					Array.set(values[v], insertIndex, temp[v]);
				}
			}
		}
	} 

	//==================================================================================================
	// wrapText(String,int) - parses string into words and adds CR if necessary.
	//==================================================================================================
	public static String wrapText(String strText, int nWidth)
	{
		String strDecoration = "";
		String strWord = "";
		String strWrappedText = "";
		char ch; // current character
		for (int i = 0, loop = strText.length(); i < loop; i++)
		{
			ch = strText.charAt(i);
			if (ch != '\n')
				strWord += ch;
			if (Character.isWhitespace(ch) || ch == '\n')
			{
				// A line breaks when the pending text plus this word exceeds nWidth, or at a
				// newline. A word longer than nWidth still goes out whole. Each word keeps its
				// trailing whitespace character.
				if ((strDecoration.length() + strWord.length()) > nWidth)
				{
					strWrappedText += strDecoration + "\n";
					strDecoration = "";
				} // end if
				strDecoration += strWord;
				strWord = "";
				if (ch == '\n')
				{
					strWrappedText += strDecoration + "\n";
					strDecoration = "";
				} // end if
			} // end if
		} // end for
		strWord = strDecoration + strWord;
		// The result always ends with "\n". Empty input gives "\n".
		strWrappedText += strWord + "\n";
		return strWrappedText;
	}
	
	//==================================================================================================
	// toString(BitSet) - Convert bitset to comma delimited string of bit set values
	//==================================================================================================
	public static String toString(BitSet set)
	{
		synchronized (set)
		{
			StringBuffer result = new StringBuffer();
			// size() is the allocated bit capacity, not the highest set bit. Reading past it
			// returns false, so the extra index does no harm.
			int bitSetLength = set.size() + 1;
			for(int p = 0; p < bitSetLength; p++) 
			{
				if (set.get(p)) 
				{
					if (result.length() > 0) 
					{
						result.append(",");
					} // end if
					result.append(p);
				} // end if
			} // end for
			return result.toString();
		}
	}

	//==================================================================================================
	// toBitSet(String) - Convert comma delimited string of bit set indices to a BitSet
	//==================================================================================================
	public static BitSet toBitSet(String str)
		throws NumberFormatException
	{
		BitSet result = new BitSet();
		String[] indexArray = toStrings(str);
		for (int idx = 0; idx < indexArray.length; idx++)
		{
			// Each item must be a non-negative integer. A negative index makes BitSet.set throw
			// IndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
			result.set(Integer.parseInt(indexArray[idx]));
		} // end for
		return result;
	} // end toBitSet(String)

	//-------------------------------------------------------------------------------------------------
	// private constructor
	//-------------------------------------------------------------------------------------------------
	private LxStringUtility() {
	}

}
