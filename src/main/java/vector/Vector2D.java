package vector;

/**
 * A 2D vector of doubles whose add, substract, scale and normalize change this object in place.
 * add, substract and scale return it for chaining, while copy and the constructors make new
 * instances.
 */
public class Vector2D {

	public double _x, _y;

	/**
	 * These constants are single shared objects with public fields, so a mutating call on one
	 * changes it for every user.
	 */
	public static final Vector2D UP = new Vector2D(0, 1), DOWN = new Vector2D(0, -1), LEFT = new Vector2D(-1, 0),
			RIGHT = new Vector2D(1, 0), ZERO = new Vector2D(0, 0);

	public Vector2D() {
		_x = 0;
		_y = 0;
	}

	public Vector2D(double x, double y) {
		_x = x;
		_y = y;
	}

	public Vector2D(double[] pos) {
		_x = pos[0];
		_y = pos[1];
	}

	public Vector2D(Vector2D pos) {
		_x = pos._x;
		_y = pos._y;
	}

	public Vector2D add(Vector2D anotherVec) {
		_x += anotherVec._x;
		_y += anotherVec._y;
		return this;
	}

	public Vector2D copy() {
		return new Vector2D(_x, _y);
	}

	public Vector2D substract(Vector2D anotherVec) {
		_x -= anotherVec._x;
		_y -= anotherVec._y;
		return this;
	}

	public Vector2D scale(double a) {
		_x *= a;
		_y *= a;
		return this;
	}

	public double getDotProduct(Vector2D anotherVec) {
		return _x * anotherVec._x + _y * anotherVec._y;
	}

	/**
	 * The length is the distance to the origin, so (3, 4) gives 5.
	 */
	public double length() {
		return this.distanceTo(new Vector2D());
	}

	/**
	 * atan2 returns radians from -π to π measured from the positive x axis, so UP gives π/2.
	 */
	public double angle() {
		return Math.atan2(_y, _x);
	}

	/**
	 * (3, 4) becomes (0.6, 0.8) in place, and a new vector with those values is returned. A zero
	 * vector is left as it is.
	 */
	public Vector2D normalize() {
		double length = this.length();
		if (length > 0) {
			double inv_len = 1 / length;
			_x *= inv_len;
			_y *= inv_len;
			return new Vector2D(_x, _y);
		}
		return new Vector2D(_x, _y);
	}

	@Override
	public boolean equals(Object another) {
		if (!(another instanceof Vector2D))
			return false;
		Vector2D anotherVec = (Vector2D) another;
		// Components are compared exactly, so values that differ only by rounding are unequal.
		return this._x == anotherVec._x && this._y == anotherVec._y;
	}

	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, which equals counts as the same value.
		return 31 * Double.hashCode(_x + 0.0) + Double.hashCode(_y + 0.0);
	}

	public double distanceTo(Vector2D anotherVec) {
		return Math.sqrt((_x - anotherVec._x) * (_x - anotherVec._x) + (_y - anotherVec._y) * (_y - anotherVec._y));
	}

}
