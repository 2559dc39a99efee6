package com.velmerex.mancalabestboardgame;

public final class Manifest {

	/**
	 * C2D_MESSAGE holds the full permission name as a string constant.
	 */
	public static final class permission {
		/** The permission you need to receive Google Cloud Message */
		public static final String C2D_MESSAGE = "com.velmerex.mancalabestboardgame.permission.C2D_MESSAGE";
	}
}
