/*
 * Static helpers for the report layer: null-safe string and map lookups, repeated trimming, XML
 * escaping, saving a DOM to disk, deep image copies, and naming call arguments arg1, arg2 and so
 * on. The nested Registry class keeps the last-run report path per process under
 * HKEY_CURRENT_USER. disableViewLastRunResultsMenuItem removes that key on Windows, or strips
 * LastReportPath entries from the user configuration elsewhere. Io wraps java.io.File for building
 * paths, checking existence and deleting recursively. ObjectParsing renders property values as
 * Java source snippets by dispatching on the value's type down to getSimpleValueAsString.
 */
package com.hp.lft.report.internal;

import com.hp.lft.common.ConfigurationService;
import com.hp.lft.common.WinRegistry;
import com.hp.lft.report.ReportException;
import com.hp.lft.report.ReportParameter;
import com.hp.lft.sdk.RegExpProperty;
import com.hp.lft.sdk.TestObject;
import com.hp.lft.sdk.internal.EnumFlagConvertor;
import com.hp.lft.sdk.internal.GroupedProperty;
import com.hp.lft.sdk.internal.TestObjectBase;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class ReportUtils
{
	/**
	 * Returns o cast to t, or null when o is null or of another type, so callers can test the
	 * result instead of catching ClassCastException.
	 */
	public static <T> T as(Class<T> t, Object o)
	{
		return t.isInstance(o) ? t.cast(o) : null;
	}
	
	public static boolean isNullOrEmpty(String str)
	{
		return (str == null || str.isEmpty());
	}
	
	public static Date getCurrentDateTime()
	{
		return new Date();
	}
	
	/**
	 * Matches keys case-insensitively and returns the first match in the map's iteration order, so
	 * key "os" finds an entry "OS"; a missing key, a null map or an empty map gives "".
	 */
	public static String getValueFromMap(Map<String,String> map, String key)
	{
		String result = "";
		if(map!=null &&  map.size()>0)
			for(Map.Entry<String, String> entry :  map.entrySet())
			{
				if(entry.getKey().equalsIgnoreCase(key))
				{
					result = entry.getValue();
					break;
				}
			}
		return result;
	}
	
	/**
	 * getValueFromMap already gives "" for a missing key, so this check only changes the result
	 * for a key that is present with a null value.
	 */
	public static String getNotNullValueFromMap(Map<String,String> map, String key)
	{
		String value = getValueFromMap(map, key);
		if (value == null)
			value = "";
		return value;
	}
	
	/**
	 * Only the Map type itself is checked at runtime, because generic types are erased, so a Map
	 * whose values are not T still passes. A non-Map object throws ClassCastException in the cast,
	 * which is caught below to give null; the map argument is not read.
	 */
	public static <T> Map<String, T> castToMap(Object obj, Map<String, T> map)
	{
		Map <String, T > result = null;
		if (obj == null)
			return null;
		try
		{
			result = (Map <String, T >) obj;
		}
		catch (Exception e)
		{
			result = null;
		}
		return result;
	}
	
	/**
	 * Writes doc without an XML declaration and with indentation; any factory or transform error
	 * becomes a ReportException that names the target path.
	 */
	public static void saveXml(Document doc, String xmlFilePath) throws ReportException
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Apache-specific output key that sets the indentation width to four spaces.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			Source input = new DOMSource(doc);
		    Result output = new StreamResult(new File(xmlFilePath));
			transformer.transform(input, output);
		}
		catch (TransformerFactoryConfigurationError | TransformerException e)
		{
			String errorMsg = String.format("Transformation error in saving report XML to file %s : %s",xmlFilePath, e.getMessage());
			throw new ReportException(errorMsg, e);
		}
	}
	
	/**
	 * Puts the separator only between items, so ", " with [a, b, c] gives "a, b, c"; an empty
	 * collection gives "".
	 */
	public static String join(String separator, Collection<String> list)
	{
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String item: list)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(separator);
			}

			sb.append(item);
		}
		return sb.toString();
	}
	
	/**
	 * Strips whitespace, then one trimStr from each end, and recurses while the text still differs
	 * from its input. For "--a--" with "-": "-a-", then "a", then "a" again, which equals its
	 * input and stops.
	 */
	public static String trim(String source, String trimStr)
	{
		String result = source.trim();
		
		//trim the start of the string
		if (result.startsWith(trimStr))
		{
			result = result.substring(trimStr.length());
		}
		
		//trim the end of the string
		if (result.endsWith(trimStr))
		{
			result = result.substring(0, result.length() - trimStr.length());
		}
		
		if (!result.equals(source))
		{
			result = trim(result, trimStr);
		}
		return result;
	}
	
	/**
	 * Does the same repeated stripping as trim, with "[" and "]". Each end is handled on its own,
	 * so "[[x]]" becomes "x" and "[x" becomes "x".
	 */
	public static String trimBrackets(String source)
	{
		String result = source.trim();
		
		//trim the start of the string
		if (result.startsWith("["))
		{
			result = result.substring(1);
		}
		
		//trim the end of the string
		if (result.endsWith("]"))
		{
			result = result.substring(0, result.length()-1);
		}
		
		if (!result.equals(source))
		{
			result = trimBrackets(result);
		}
		return result;
	}
	
	/**
	 * Null-safe equality: two nulls are equal, and a null never equals a non-null string.
	 */
	public static boolean areStringsEqual(String s1, String s2)
	{
		if(s1 == s2)
			return true;
		if(s1 == null)
			return s2 == null;
		return s1.equals(s2);
	}
	
	public static String xmlEscapeText(String text)
	{
		if (isNullOrEmpty(text))
			return text;
		
		//if there are no invalid special chars in the string, just return it
		Pattern pattern = Pattern.compile("[<>&\"']");
		// Text without any of these five characters is returned here unchanged, so non-ASCII
		// characters become numeric references only when one of the five also occurs.
		if (!pattern.matcher(text).find())
			return text;
		
		StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < text.length(); i++) {
	      final char c = text.charAt(i);
	      switch (c) {
	      case '<':
	        sb.append("&lt;");
	        break;
	      case '>':
	        sb.append("&gt;");
	        break;
	      case '\"':
	        sb.append("&quot;");
	        break;
	      case '\'':
	        sb.append("&apos;");
	        break;
	      case '&':
	    	  // An & that already begins one of the five named entities is kept, so escaped text
	    	  // is not escaped twice. For example, "a &amp; b < c" gives "a &amp; b &lt; c".
	    	  String substr = text.substring(i);
	    	  if (substr.startsWith("&amp;") ||
	    		  substr.startsWith("&lt;") ||
	    		  substr.startsWith("&gt;") ||
	    		  substr.startsWith("&quot;") ||
	    		  substr.startsWith("&apos;"))
	    		  sb.append("&");
	    	  else
	    		  sb.append("&amp;");
	        break;
	      default:
	        // Encodes each UTF-16 code unit past 0x7E as a decimal reference, so é becomes &#233;
	        // and a surrogate pair yields two references.
	        if (c > 0x7e) {
	          sb.append("&#" + ((int)c) + ";");
	        } else {
	          sb.append(c);
	        }
	      }
	    }
	    return sb.toString();
	}
	
	/**
	 * The cast needs testObject to be a TestObjectBase, and any other TestObject throws
	 * ClassCastException; the same holds for getLeanFtTypeFromTestObject.
	 */
	public static String getTechnologyFromTestObject(TestObject testObject)
	{
		return ((TestObjectBase)testObject).getTechnologyName();		
	}
	
	public static String getLeanFtTypeFromTestObject(TestObject testObject)
	{
		return ((TestObjectBase)testObject).getLeanFtTypeName();
	}
	
	// create a deep copy of the image
	static RenderedImage deepCopy(RenderedImage bi) {
        ColorModel cm = bi.getColorModel();
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        // copyData(null) allocates a new raster holding a copy of the pixels, so later changes to
        // the copy leave bi untouched; the color model object is shared.
        WritableRaster raster = bi.copyData(null);
        return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
	}
	
	/**
	 * On Windows, deletes the whole LastRunReport registry key. Elsewhere, drops every
	 * user-configuration entry whose key contains LastReportPath and writes the configuration
	 * back.
	 */
	public static void disableViewLastRunResultsMenuItem()
	{
		ConfigurationService configurationService = new ConfigurationService();
		//Windows
		if(System.getProperty("os.name").toLowerCase().contains("win"))
		{
			Registry.removeLastReportRegistry();
		}
		//Other OS
		else
		{
			Map <String, Object> config = configurationService.readUserConfiguration();
			// Entries are removed through the iterator, because removing from the map during a
			// for-each loop would throw ConcurrentModificationException.
			Iterator<Map.Entry<String, Object>> it = config.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String, Object> entry = it.next();
				if(entry.getKey().contains("LastReportPath"))
					it.remove();
			}
			configurationService.writeUserConfiguration(config); //write the new config
		}
	}
	
	/**
	 * Names values by one-based position, so {5, "x"} gives arg1=5 and arg2="x"; null input gives
	 * null, and an empty array gives an empty array.
	 */
	public static ReportParameter[] argumentsToReportParameters(Object[] parametersValues)
	{
		if(parametersValues == null)
			return null;
		
		ReportParameter[] reportParams = new ReportParameter[parametersValues.length];
		
		for (int i=0; i< parametersValues.length; i++)
		{
			reportParams[i] = new ReportParameter(String.format("arg%s",i+1), parametersValues[i]);
		}
		return reportParams;
	}
	
	/**
	 * Registry helpers for the per-process last report path. Every call targets HKEY_CURRENT_USER,
	 * and reflection failures are only printed as stack traces.
	 */
	public static class Registry
	{
		/**
		 * Path of the LastRunReport key under SOFTWARE, complete only after the static block below
		 * has run.
		 */
		static String regLastRunReportKey = "SOFTWARE";

		static
		{
			// On a 64-bit system the path goes through Wow6432Node.
			if(is64Bit())
				regLastRunReportKey += "\\Wow6432Node";
			regLastRunReportKey += "\\Mercury Interactive\\LeanFT";
			try
			{
				//create the key under HKEY_CURRENT_USER (0x80000001)
				WinRegistry.createKey(0x80000001, regLastRunReportKey+"\\LastRunReport");
			} catch (InvocationTargetException | IllegalAccessException e)
			{
				e.printStackTrace();
			}
			// The suffix is appended after createKey, which received the full path explicitly
			// while the field still held the parent path.
			regLastRunReportKey += "\\LastRunReport";
		}

		/**
		 * Writes the value REPORT_PATH_<pid>, e.g. REPORT_PATH_1234 for process 1234. The key is
		 * created first because removeLastReportRegistry may have deleted it; processId must not
		 * be null.
		 */
		public static void setLastReportRunForProcess(Integer processId, String reportPath)
		{
			try
			{
				WinRegistry.createKey(0x80000001, regLastRunReportKey);
				WinRegistry.writeStringValue(0x80000001, regLastRunReportKey, "REPORT_PATH_"+processId.toString(), reportPath);
			} catch (InvocationTargetException | IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}

		public static void removeLastReportRegistry()
		{
			try
			{
				WinRegistry.deleteKey(0x80000001, regLastRunReportKey);
			} catch (InvocationTargetException | IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * On Windows, 64-bit is inferred from the ProgramFiles(x86) environment variable existing;
		 * elsewhere, from os.arch containing 64, such as amd64.
		 */
		private static boolean is64Bit()
		{
		    boolean is64bit = false;
		    if (System.getProperty("os.name").contains("Windows")) 
		    {
		        is64bit = (System.getenv("ProgramFiles(x86)") != null);
		    } 
		    else 
		    {
		        is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
		    }
		    return is64bit;
		}
	}
	
	public static class Io
	{
		/**
		 * Resolves path2 against path1 through File, which inserts the platform separator, so
		 * "out" and "a.xml" give out/a.xml on Unix.
		 */
		public static String pathCombine(String path1, String path2)
		{
			File file1 = new File(path1);
			File file2 = new File(file1, path2);
			return file2.getPath();
		}

		public static boolean fileExists(String path)
		{
			File directory = new File(path);
			return directory.exists();
		}

		/**
		 * Like fileExists, this is true for any existing path, whether file or directory.
		 */
		public static boolean directoryExists(String path)
		{
			File directory = new File(path);
			return directory.exists();
		}

		/**
		 * Creates missing parent directories too; the mkdirs result is ignored, so a failure is
		 * silent.
		 */
		public static void createDirectory(String path)
		{
			File directory = new File(path);
			directory.mkdirs();
		}

		public static void deleteDirectory(String path)
		{
			File directory = new File(path);
			deleteDirectory(directory);
		}

		/**
		 * Deletes depth-first because File.delete fails on a non-empty directory. listFiles
		 * returns null for a plain file, so a file path is simply deleted; individual delete
		 * results are not checked.
		 */
		public static void deleteDirectory(File folder)
		{
			File[] files = folder.listFiles();
			if (files != null)
			{
				for (File f: files)
				{
					if (f.isDirectory())
					{
						deleteDirectory(f);
					} else
					{
						f.delete();
					}
				}
			}
			folder.delete();
		}
		
		/**
		 * Prefers the canonical path, with ".." and symlinks resolved, and falls back to the
		 * absolute path if that lookup throws IOException.
		 */
		public static String getAbsolutePath(String path)
		{
			File file = new File(path);
			try
			{
				return file.getCanonicalPath();
			}
			catch (IOException e)
			{
				return file.getAbsolutePath();
			}
		}
		
		/**
		 * A bare name such as "a.xml" has no parent, so it is resolved against the working
		 * directory, and that directory is returned.
		 */
		public static String getParentDirectoryPath(String filePath)
		{
			File file = new File(filePath);
			String result = file.getParent();
			if(isNullOrEmpty(result))
				result = file.getAbsoluteFile().getParent();
			return result;
		}
		
		/**
		 * Like getAbsolutePath, but on IOException returns the input unchanged rather than an
		 * absolute path.
		 */
		public static String replaceToAbsolutePath(String constructedPath)
		{
			File file = new File(constructedPath);
			try
			{
				return file.getCanonicalPath();
			}
			catch (IOException e)
			{
				return constructedPath;
			}
		}
	}
	
	public static class ObjectParsing
	{
		/**
		 * returns java code snippet for the value
		 */
		static String getObjectValueAsString(Object value)
		{
			// EnumSet is checked before Collection, which it also is. The set is written as
			// "(runtime class name)flag value", with the number taken from EnumFlagConvertor.
			if (value instanceof EnumSet<?>)
			{
				long valueAsLong = EnumFlagConvertor.longFromEnumSet((EnumSet) value);
				return String.format("(%s)%s", value.getClass().getName(), Long.toString(valueAsLong));
			}
			// Writes a qualified constant reference using toString, e.g. constant Red of enum
			// pkg.Color gives pkg.Color.Red. value must be non-null, since getClass on null throws
			// NullPointerException.
			if (value.getClass().isEnum())
			{
				//enum
				return value.getClass().getName()+"."+value.toString();
			}
			if (value instanceof GroupedProperty)
			{
				return getGroupPropertyValueAsString((GroupedProperty)value);
			}
			if (value instanceof Map<?, ?>)
			{
				return getMapPropertyValueAsString((Map<?, ?>) value);
			}
			if (value instanceof Collection<?>)
			{
				return getPropertyCollectionValueAsString((Collection<?>) value);
			}
			String stringValue = getSimpleValueAsString(value);
			// A RegExpProperty reaches here as its quoted pattern, so pattern a.* yields
			// RegExp("a.*").
			if(value instanceof RegExpProperty)
				return String.format("RegExp(%s)", stringValue);
			return stringValue;
		}
		
		/**
		 * Renders a constructor call followed by one chained setter per non-null property, e.g.
		 * key Text with "OK" gives new pkg.Group().setText("OK"). Keys are used exactly as stored.
		 */
		private static String getGroupPropertyValueAsString(GroupedProperty group)
		{
			Map <String, Object> innerProperties = group.getProperties();
			StringBuilder sb = new StringBuilder();
			
			sb.append(String.format("new %s()", group.getClass().getName()));
			
			if (innerProperties != null && !innerProperties.isEmpty())
			{
				for (Map.Entry<String, Object> property: innerProperties.entrySet())
				{
					Object value = property.getValue();
					if (value == null)
						continue;
					sb.append(String.format(".set%s(%s)", property.getKey(), getSimpleValueAsString(value)));
				}
			}
			
			return sb.toString();
		}
		
		/**
		 * Renders items as { a , b }, so ["x", 1] gives { "x" , 1 }. An empty collection gives
		 * null, which getObjectValueAsString passes on.
		 */
		private static String getPropertyCollectionValueAsString(Collection<?> value)
		{
			if (value != null && !value.isEmpty())
			{
				StringBuilder sb = new StringBuilder();
				sb.append("{ ");
				boolean first = true;
				
				for (Object item : value)
				{
					if (first)
					{
						first = false;
					}
					else
					{
						sb.append(" , ");
					}
					sb.append(getSimpleValueAsString(item));
				}
				
				sb.append(" }");
				return sb.toString();
			}
			
			return null;
		}
		
		/**
		 * Each entry becomes a {key , value} pair with the key turned into a quoted string, so a
		 * mapped to 1 gives { {"a" , 1} }. An empty map gives null.
		 */
		private static String getMapPropertyValueAsString(Map<?, ?> value)
		{
			if (value != null && !value.isEmpty())
			{
				StringBuilder sb = new StringBuilder();
				sb.append("{ ");
				boolean first = true;
				
				for (Object key : value.keySet())
				{
					if (first)
					{
						first = false;
					}
					else
					{
						sb.append(" , ");
					}
					
					sb.append(String.format("{%s , %s}", getSimpleValueAsString(key.toString()),getSimpleValueAsString(value.get(key))));
				}
				
				sb.append(" }");
				return sb.toString();
			}
			
			return null;
		}

		private static String getSimpleValueAsString(Object value)
		{
			String str = as(String.class, value);
			if (str != null)
			{
				if(str.isEmpty())
					return "\"\"";
				// Backslashes and double quotes are backslash-escaped, so a"b becomes "a\"b".
				return "\"" + str.replace("\\", "\\\\").replace("\"","\\\"") + "\"";
			}
			
			// A RegExpProperty is unwrapped to its pattern and rendered again, so a string pattern
			// comes out quoted and escaped.
			RegExpProperty regExp = as(RegExpProperty.class, value);
			if (regExp != null)
			{
				return getSimpleValueAsString(regExp.getPattern());
			}
			
			if (value instanceof Boolean)
			{
				return (Boolean)value ? "true" : "false";
			}

			if (value instanceof Integer)
			{
				return Integer.toString((Integer)value);
			}

			if (value instanceof Double)
			{
				return Double.toString((Double)value);
			}

			// Any other type, Long and Float included, falls back to toString; null is written as null.
			return String.valueOf(value);
		}
	}
}
