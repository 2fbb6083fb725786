/*
 * Empty base class with no members; ObjectUtils extends it.
 */
package app.location;

class ResultHolderBase {
}
