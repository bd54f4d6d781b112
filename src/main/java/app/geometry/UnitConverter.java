/*
 * Converts lengths and areas between meters and feet or inches, and parses and formats feet-inch
 * text with feet marked by the prime character U+2032 and inches by a trailing double quote. Every
 * converter rounds its result with roundTo to a fixed number of decimals, so chained conversions
 * compound rounding: formatFeetInches goes from meters to feet at two decimals, then to inches,
 * then to the nearest sixteenth through toFractionString. parseFeetInches reads the same notation
 * back into meters.
 */
package app.geometry;

import android.text.TextUtils;
import app.draw.tool.DrawConstants;

/**
 * Toelichting:
 *
 * feet: voet
 * inches: duim
 * square: vierkant
 *
 *
 */

public class UnitConverter {
	// Constants
	public static float metersToInches = 39.370f;
	/**
	 * Like the other factors here these are public and not final, so assigning one changes every
	 * conversion that reads it.
	 */
	public static float metersToFeet = 3.28084f;
	public static float inchesToMeters = 0.0254f;
	public static float feetToMeters = 0.3048f;
	public static float inchesPerFoot = 12;

	public static float squareMetersToSquareFeet = 10.764f;
	public static float squareMetersToSquareInches = 1550.003f;


	/**
	 * Converteer een tekst in voet en duim (bijv. 5′ 3 1/2") naar meters
	 *
	 * @param value		Tekst met voet en/of duim
	 * @return Float	Meters
	 */
	public static float parseFeetInches(String value) {
		// Null, empty and "0" all give 0; a malformed number throws NumberFormatException from
		// Float.parseFloat.
		if(value == null) {
			return 0.0f;
		}
		if(value.equals("") || value.equals("0")) {
			return 0.0f;
		}

		// Trimming removes the leading space that formatFeetInches writes before inches when there
		// are no whole feet.
		String text = value.trim();
		int indexOfFeet = text.indexOf("\u2032");
		float meters;

		// Example: 5′ 3 1/2" gives 1.524 for the feet, 0.076 for 3 inches and 0.013 for the half
		// inch, 1.613 meters, each part already rounded to three decimals.
		if(indexOfFeet != -1) {
			String feetText = text.substring(0, indexOfFeet);
			meters = feetToMeters(Float.parseFloat(feetText)) + 0.0f;

			// True when anything follows the feet sign; the inch text then starts two characters
			// after it, so exactly one separator is expected.
			if(text.length() - feetText.length() > 1) {
				// Sla het voet-teken en de spatie erna over
				String inchesText = text.substring(indexOfFeet + 1 + 1, text.length());
				// The last space splits whole inches from a fraction; the fraction's final
				// character, the inch sign, is cut off before splitting at the slash.
				int indexOfSpace = inchesText.lastIndexOf(" ");
				float inchesMeters;

				if(indexOfSpace != -1) {
					meters += inchesToMeters(Float.parseFloat(inchesText.substring(0, indexOfSpace)));
					String fractionText = inchesText.substring(indexOfSpace + 1, inchesText.length() - 1);
					int indexOfSlash = fractionText.indexOf("/");
					if(indexOfSlash == -1) {
						return meters;
					}
					inchesMeters = inchesToMeters(Float.parseFloat(fractionText.substring(0, indexOfSlash))
							/ Float.parseFloat(fractionText.substring(indexOfSlash + 1, fractionText.length())));
				}
				else {
					// With no space the inch text is a lone fraction such as 1/2" or whole inches
					// such as 3", read without its final inch sign.
					int indexOfSlash = inchesText.indexOf("/");
					if(indexOfSlash != -1) {
						String fractionText = inchesText.substring(0, inchesText.length() - 1);
						inchesMeters = inchesToMeters(Float.parseFloat(fractionText.substring(0, indexOfSlash))
								/ Float.parseFloat(fractionText.substring(indexOfSlash + 1, fractionText.length())));
					}
					else {
						inchesMeters = inchesToMeters(Float.parseFloat(inchesText.substring(0, inchesText.length() - 1)));
					}
				}
				meters += inchesMeters;
			}
		}
		else {
			// Without a feet sign the whole text is inches, in the same shapes: whole plus
			// fraction, fraction alone, or whole alone.
			int indexOfSpace = text.indexOf(" ");
			if(indexOfSpace != -1) {
				float wholeInchesMeters = inchesToMeters(Float.parseFloat(text.substring(0, indexOfSpace))) + 0.0f;
				String fractionText = text.substring(indexOfSpace + 1, text.length() - 1);
				int indexOfSlash = fractionText.indexOf("/");
				meters = wholeInchesMeters + inchesToMeters(Float.parseFloat(fractionText.substring(0, indexOfSlash))
						/ Float.parseFloat(fractionText.substring(indexOfSlash + 1, fractionText.length())));
			}
			else {
				int indexOfSlash = text.indexOf("/");
				float inchesMeters;
				if(indexOfSlash != -1) {
					String fractionText = text.substring(0, text.length() - 1);
					inchesMeters = inchesToMeters(Float.parseFloat(fractionText.substring(0, indexOfSlash))
							/ Float.parseFloat(fractionText.substring(indexOfSlash + 1, fractionText.length())));
				}
				else {
					inchesMeters = inchesToMeters(Float.parseFloat(text.substring(0, text.length() - 1)));
				}
				meters = inchesMeters + 0.0f;
			}
		}

		return meters;
	}


	/**
	 * Empty or null text gives 0; otherwise the number is divided by
	 * DrawConstants.referenceLength.
	 */
	public static float parseMeters(String meters) {
		if(TextUtils.isEmpty(meters))
			return 0.0f;
		else
			return Float.parseFloat(meters) / DrawConstants.referenceLength;
	}


	/**
	 * Truncates toward zero by cutting the printed float at its dot, so 3.7 gives "3" and -0.5
	 * gives "-0"; text without a dot, such as "NaN", comes back whole.
	 */
	public static String toIntegerString(float value) {
		String floatNumber = String.valueOf(value);
		int indexOfDot = floatNumber.indexOf(".");

		if(indexOfDot < 0) {
			return floatNumber;
		}
		else {
			return floatNumber.substring(0, indexOfDot);
		}
	}

	/**
	 * Scales by ten to the precision, rounds to an integer with Math.round and scales back:
	 * roundTo(0.0127f, 3) turns 12.7 into 13, then 0.013, the nearest float rather than an exact
	 * decimal.
	 */
	public static float roundTo(float floatNumber, int precision) {
		float multiplier = (int)(Math.pow(10, precision));
		float integerMultiple = Math.round(multiplier*floatNumber);

		return integerMultiple / multiplier;
	}


	/**
	 * Converteer voet (feet) naar duim (inches)
	 * 					Feet:	1
	 * 					Inches:	12
	 * @param feet		Feet (wordt geretourneerd als Inches)
	 * @return Float   	Inches
	 */
	public static float feetToInches(float feet) {
		// Unlike the other converters, no rounding is applied here.
		float inches = feet * inchesPerFoot;
		return inches;
	}



	/**
	 * Converteer voet (feet) naar meters
	 * 					Feet:	3.28
	 * 					Meter:	1
	 * @param feet		Feet
	 * @return Float   	Meters
	 */
	public static float feetToMeters(float feet) {
		float meters = feet * feetToMeters;
		
		// Three decimals, about a millimetre: 5 feet gives 1.524.
		return roundTo(meters, 3);
	}


	/**
	 * Zero or negative input gives "0"; otherwise whole feet take a prime, and any inch part is
	 * preceded by a space, so text under one foot starts with a space.
	 */
	public static String formatFeetInches(float meters) {
		if(meters <= 0) {
			return "0";
		}
		else {			
			StringBuilder result = new StringBuilder();
			try {
				String fraction = "";
				// Feet are rounded to two decimals first, so inches resolve only to 0.12 before a
				// fraction is chosen. Example: 1.613 meters gives 5.29 feet, printed 5′, leaving
				// 0.29 feet, 3.48 inches, 3 whole plus 0.48 shown as 1/2.
				float feet = metersToFeet(meters);
				int feetInt = (int)feet; 
				if(feetInt > 0) {
					result.append(feetInt + "\u2032");
				}			
				float inches = feet - feetInt;
				
				if(inches != 0) {
					float floatInches = feetToInches(inches);
					int intInches = (int)floatInches;
					float floatFraction = floatInches - intInches;
					
					if(floatFraction != 0) {
						
						// Within 1/32 below the next inch the count rounds up; within 1/32 above a
						// whole inch the fraction is dropped, matching the ends of
						// toFractionString's bands.
						if(floatFraction > 0.96875) {
							intInches++;
							if(intInches > 0) {
								result.append(" " + intInches + "\"");
							}
						}
						else if(floatFraction < 0.03125){
							if(intInches > 0) {
								result.append(" " + intInches + "\"");
							}
						}
						else {
							fraction = toFractionString(floatFraction);
							
							// An empty fraction arises here only at exactly 0.03125 or 0.09375,
							// and whole inches are printed instead.
							if(!fraction.equals("")) {
								if(intInches > 0) {
									result.append(" " + intInches);
								}
								
								result.append(" " + fraction + "\"");
							}
							else {
								if(intInches > 0) {
									result.append(" " + intInches + "\"");
								}
							}
						}
					}
					else {
						if(intInches > 0) {
							result.append(" " + intInches + "\"");
						}
					}
				}
			}
			catch(Exception ex) {
				// The exception is printed and the text built so far is returned.
				ex.printStackTrace();
			}
			
			return result.toString();
		}
	}
	
	/**
	 * Maps a value in (0, 1) to the nearest sixteenth using bands 1/16 wide centred on each
	 * sixteenth, so 0.48 falls in (0.46875, 0.53125] and gives "1/2". Values at or below 0.03125,
	 * above 0.96875, or exactly 0.09375 give the empty string.
	 */
	public static String toFractionString(float floatNumber) {
		double number = floatNumber;
		String result;
		
		if(number > 0.03125 && number < 0.09375) {
			result = "1/16";
		}
		else if(number > 0.09375 && number <= 0.15625) {
			result = "1/8";
		}
		else if(number > 0.15625 && number <= 0.21875) {
			result = "3/16";
		}
		else if(number > 0.21875 && number <= 0.28125) {
			result = "1/4";
		}
		else if(number > 0.28125 && number <= 0.34375) {
			result = "5/16";
		}
		else if(number > 0.34375 && number <= 0.40625) {
			result = "3/8";
		}
		else if(number > 0.40625 && number <= 0.46875) {
			result = "7/16";
		}
		else if(number > 0.46875 && number <= 0.53125) {
			result = "1/2";
		}
		else if(number > 0.53125 && number <= 0.59375) {
			result = "9/16";
		}
		else if(number > 0.59375 && number <= 0.65625) {
			result = "5/8";
		}
		else if(number > 0.65625 && number <= 0.71875) {
			result = "11/16";
		}
		else if(number > 0.71875 && number <= 0.78125) {
			result = "3/4";
		}
		else if(number > 0.78125 && number <= 0.84375) {
			result = "13/16";
		}
		else if(number > 0.84375 && number <= 0.90625) {
			result = "7/8";
		}
		else if(number > 0.90625 && number <= 0.96875) {
			result = "15/16";
		}
		else {
			result = "";
		}

		return result;
	}
	
	
	
	

	
	/**
	 * Converteer duim (inches) naar meters
	 * 					Meter:	0.0254
	 * 					Inch:	1
	 * 
	 * @param inches	Inches
	 * @return Float   	Meters
	 */
	public static float inchesToMeters(float inches) {
		float meters = inches * inchesToMeters;
		
		// Three decimals, so one inch, 0.0254 m, becomes 0.025 and anything under half a
		// millimetre becomes 0.
		return roundTo(meters, 3);
	}
	
	
	/**
	 * Check of er een dummy waarde is ingevuld
	 * 
	 * @param value the string to check
	 * @return true wanneer geen waarde is ingevuld
	 */
	public static boolean isNaNString(String value) {
		boolean result = false;
		// Matches exactly "NaN", the text String.valueOf gives for a NaN float; value must not be
		// null.
		if(value.equals("NaN")) {
			result = true;
		}
		
		return result;
	}
	
	
	/**
	 * Converteer meters naar voet (feet)
	 * 					Meter:	1
	 * 					Feet:	3.28
	 * 
	 * 					0.0050 geeft 0.02'
	 * 					0.0025 geeft 0.01' 
	 * 
	 * @param meter		Meters
	 * @return Float   	Feet
	 */
	public static float metersToFeet(float meter) {
		float feet = meter * metersToFeet;
		
		// Two decimals, so anything under about 1.5 mm becomes 0.
		return roundTo(feet, 2);
	}
	
	
	/**
	 * Converteer meters naar voet (feet)
	 * 					Meter:	1
	 * 					Feet:	3.28
	 * 
	 * 					0.0050 geeft 0.02'
	 * 					0.0025 geeft 0.01' 
	 * 
	 * @param meter		Meters
	 * @return String  	Feet
	 */	
	public static String formatFeet(float meter) {
		// Prints the rounded float as String.valueOf does: 1 meter gives "3.28" and 0 gives "0.0".
		return String.valueOf(metersToFeet(meter));
	}
	

	/**
	 * Converteer meters naar duim (inches)
	 * 					Meter:	0.0254
	 * 					Inch:	1
	 * 
	 * 					0.0050 geeft 0.2"	
	 * 					0.0025 geeft 0.1" 
	 * 
	 * @param meter		Meters
	 * @return Float   	Inches
	 */
	public static float metersToInches(float meter) {
		float inches = meter * metersToInches;
		
		// One decimal: 1 meter gives 39.4 inches.
		return roundTo(inches, 1);
	}
	
	
	public static String formatInches(float meter) {
		return String.valueOf(metersToInches(meter));
	}

	/**
	 * Meters as whole millimetres (the "mm" precision, read back by dividing by
	 * DrawConstants.referenceLength): 2.5 gives "2500", and 0.1234 rounds to "123".
	 */
	public static String formatMetric(float meter) {
		return String.valueOf(Math.round(meter * DrawConstants.referenceLength));
	}
	
	/**
	 * Converteer vierkante meters naar vierkante voeten
	 * 					Square meter:	1
	 * 					Square feet:	10.764
	 * 
	 * @param squareMeters		Square meters
	 * @return Float   			Square feet
	 */
	public static float squareMetersToSquareFeet(float squareMeters) {
		// Both area converters round to one decimal: 2 square meters gives 21.5 square feet.
		return roundTo(squareMeters * squareMetersToSquareFeet, 1);
	}
	
	
	/**
	 * Converteer vierkante meters naar vierkante inches
	 * 
	 * @param squareMeters		Square meters
	 * @return Float			Square inches
	 */
	public static float squareMetersToSquareInches(float squareMeters) {
		return roundTo(squareMeters * squareMetersToSquareInches, 1);
	}


	/**
	 * Square meters as square-feet text with one decimal, as formatFeet prints: 2 gives "21.5".
	 */
	public static String formatSquareFeet(float squareMeters) {
		return String.valueOf(squareMetersToSquareFeet(squareMeters));
	}

	/**
	 * Square meters as square-inch text with one decimal: 1 gives "1550.0".
	 */
	public static String formatSquareInches(float squareMeters) {
		return String.valueOf(squareMetersToSquareInches(squareMeters));
	}
}
