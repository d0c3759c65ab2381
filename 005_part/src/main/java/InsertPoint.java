/**
 * Tocka u koju se moze smjestiti donji lijevi kut predmeta. Prirodni poredak je odozdo prema
 * gore pa slijeva nadesno, kako to trazi bottom-left slaganje.
 */
public class InsertPoint implements Comparable<InsertPoint> {

	private int x;
	private int y;

	public InsertPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public int compareTo(InsertPoint tocka) {
		if (y != tocka.y)	return y < tocka.y ? -1 : 1;
		if (x != tocka.x)	return x < tocka.x ? -1 : 1;
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof InsertPoint))	return false;
		InsertPoint tocka = (InsertPoint) o;
		return x == tocka.x && y == tocka.y;
	}

	@Override
	public int hashCode() {
		return 31*x + y;
	}
}
