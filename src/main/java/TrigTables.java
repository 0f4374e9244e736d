public final class TrigTables {
	/**
	 * Tables of trigonometric values in 16 bit fixed point format.
	 */
	public static int[] sinTable = new int[360];
	public static int[] cosTable = new int[360];
	
	
	
	static {
			
		/**
		 * The first quadrant of cosTable is built with the recurrence
		 * v[n]=2*cos(1)*v[n-1]-v[n-2] in 30 bit fixed point, starting
		 * from 1 and cos(1). The other quadrants are mirrored from it,
		 * and sinTable is cosTable shifted by 270 entries.
		 */
		long s0=1073741824L;
		long s1=1073578287L;
		cosTable[0]=(int)(s0>>14);
		cosTable[1]=(int)(s1>>14);
				
		for(int i=2;i<90;i++) {
			// One step of the recurrence: the multiplier is 2*cos(1) in 30 bit fixed point, and
			// >>30 restores the scale.
			long next=((s1*2147156574L)>>30)-s0;
			cosTable[i]=(int)(next>>14);
			s0=s1;
			s1=next;
		}
		// Written explicitly so rounding drift from the recurrence cannot leave a nonzero value.
		cosTable[90]=0;
		for(int i=89;i>0;i--) {
			cosTable[i+90]=-cosTable[90-i];
		}
		// Fixed at -1.0 in 16 bit format, which is -65536.
		cosTable[180]=-1<<16;
		for(int i=179;i>0;i--) {
			cosTable[i+180]=cosTable[180-i];
		}
		
		for(int i=359;i>=0;i--) {
			// Example: sinTable[0] reads cosTable[270]; the modulo wraps indices 90 to 359 back
			// into range.
			sinTable[i]=cosTable[(i+270)%360];
		}
	}
}
