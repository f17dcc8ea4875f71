/*
 * Holds a single int leave count, set by the constructor.
 */
package com.cat.findbug;

class PassedLeave
{
	int Pleave;

	public PassedLeave(int leave) {
		Pleave=leave;
	}

}
