/*
 * Mutable width and height pair with value semantics: two instances are equal when both dimensions
 * match, and the hash uses the same two fields.
 */
package app.size;

public final class SizeParams {

    public int width;
    public int height;

    public SizeParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other){
        if(this == other){
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if (!(other instanceof SizeParams)) {
            return false;
        }
        SizeParams that = (SizeParams) other;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Hash is 31 * width + height, so 2x3 gives 65; changing the public fields while an
        // instance is a hash key loses its entry.
        int result = Integer.hashCode(width);
        return 31* result + Integer.hashCode(height);
    }

    @Override
    public String toString() {
        return "Params(width="+width+", height="+height+")";
    }
}
