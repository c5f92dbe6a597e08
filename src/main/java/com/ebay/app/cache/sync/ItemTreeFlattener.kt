package com.ebay.app.cache.sync

import com.ebay.app.common.models.HierarchicalItem

class ItemTreeFlattener<T : HierarchicalItem<T>> {

	/**
	 * Returns the same root object; the tree is pruned in place, not copied.
	 */
	fun buildTree(root: T): T {
		// We ignore the set of visited items, as we can use the root item as it is.
		val (newRoot, _) = collectVisited(root, emptySet())
		return newRoot
	}

	// Recurively build up the tree and the set of visited items.
	// It's important that we never visit an element twice, as this causes infinite loops.
	private fun collectVisited(item: T, visited: Set<String>): Pair<T, Set<String>> {
		// Ids already seen on any path are skipped, so an item reachable twice keeps only its
		// first parent and each id appears once.
		var newVisited = visited.toMutableSet().also { it.add(item.id) }

		val newChildren = mutableListOf<T>()
		item.children.forEach {
			if (!newVisited.contains(it.id)) {
				val (childItem, childVisited) = collectVisited(it, newVisited)
				// Merges the child's findings so later siblings also skip ids already found under
				// earlier siblings.
				newVisited.addAll(childVisited)
				newChildren.add(childItem)
			}
		}

		// We're not actually creating a new item and returning it,
		// but setting the new children list on the original item and returning it.
		item.setChildItems(newChildren.toList())
		return Pair(item, newVisited)
	}
}
