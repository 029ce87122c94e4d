package unnamed;

/**
 * Licence check for the 3D world. No licence key exists for it, so it never validates.
 */
final class License {

    /**
     * The product id is ignored; every instance reports invalid.
     */
    License(int productId) {
    }

    /** Always false: there is no licence to check against. */
    boolean isValid() {
        return false;
    }
}
