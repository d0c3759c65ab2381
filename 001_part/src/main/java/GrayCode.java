/**
 * Converts integers to reflected Gray code strings padded to seven characters and back; zero or
 * negative input gives seven zeros, and values above 127 keep their longer width.
 */
public class GrayCode {
	
	//Pretvorba decimalnog u Grayev kod
	public static String decToGray(int decimal){
		String binarni = new String();
		while(decimal > 0){
			if(decimal%2 == 1)binarni = "1" + binarni;
			else binarni = "0" + binarni;
			decimal /= 2;
		}
		while(binarni.length() < 7) binarni = "0" + binarni;
		// Binary shifted right one place; XOR with it turns 5, 0000101, into Gray 0000111.
		String temp = "0" + binarni.substring(0, binarni.length()-1);
		String gray = new String();
		for(int i = 0; i < binarni.length(); i++ ){
			if(binarni.charAt(i) == temp.charAt(i)) gray += "0";
			else gray += "1";
		}
		
		
		return gray;
	}
	//Obratna pretvorba iz Grayevog u decimalni
   
	public static int grayToDec(String gray){
		String binarni = new String();
		
		binarni += gray.charAt(0);
		
		for(int i = 1; i < gray.length(); i++){
			// Each binary bit is the previous binary bit XOR this Gray bit, undoing that step.
			if(binarni.charAt(i-1) == gray.charAt(i)) binarni+= "0";
			else binarni+= "1";
		}
		
		int potencija = 1;
		int broj = 0;
		
		for(int i = binarni.length() - 1; i >= 0; i--){
			if(binarni.charAt(i) == '1') broj += potencija;
			potencija *=2;
		}
		
		return broj;
	}

}
