/*
 * Creates a BaseCheckoutScreenViewModel for the given product entity.
 */
package provider;

import product.ProductEntity;

public interface ProviderFactory {
    BaseCheckoutScreenViewModel create(ProductEntity e);
}
