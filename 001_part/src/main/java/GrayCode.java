public class GrayCode {
	
	//Pretvorba decimalnog u Grayev kod
	public static String decToGray(int decimal){
		String dec = new String();
		while(decimal > 0){
			if(decimal%2 == 1)dec = "1" + dec;
			else dec = "0" + dec;
			decimal /= 2;
		}
		while(dec.length() < 7) dec = "0" + dec;
		// Each Gray bit is the binary bit XOR its left neighbour: 5 is 0000101, Gray 0000111. Zero
		// or negative input gives 0000000.
		String temp = "0" + dec.substring(0, dec.length()-1);
		String gray = new String();
		for(int i = 0; i < dec.length(); i++ ){
			if(dec.charAt(i) == temp.charAt(i)) gray += "0";
			else gray += "1";
		}
		
		
		return gray;
	}
	//Obratna pretvorba iz Grayevog u decimalni
   
	public static int grayToDec(String gray){
		String dec = new String();
		
		dec += gray.charAt(0);
		
		for(int i = 1; i < gray.length(); i++){
			// Reverses it: each binary bit is the previous binary bit XOR the Gray bit.
			if(dec.charAt(i-1) == gray.charAt(i)) dec+= "0";
			else dec+= "1";
		}
		
		int potencija = 1;
		int broj = 0;
		
		for(int i = dec.length() - 1; i >= 0; i--){
			if(dec.charAt(i) == '1') broj += potencija;
			potencija *=2;
		}
		
		return broj;
	}

}
