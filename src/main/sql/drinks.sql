-- Schema and data of the drinks database. The build turns this file into the asset
-- drinks.1.0.mp3, which Database copies to the app's database folder on the first launch.
-- Amounts are never NULL: '' when there is none.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE drink_categories (_id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE glasses (_id INTEGER PRIMARY KEY);
CREATE TABLE drinks (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, glass_id INTEGER, category_id INTEGER,
  ingredient_string TEXT, instructions TEXT, favorite INTEGER DEFAULT 0, featured INTEGER DEFAULT 0,
  custom INTEGER DEFAULT 0);
CREATE TABLE ingredient_categories (_id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE ingredient_subcategories (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, category_id INTEGER,
  cabinet INTEGER DEFAULT 0);
CREATE TABLE ingredients (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, description TEXT, category_id INTEGER,
  subcategory_id INTEGER, custom INTEGER DEFAULT 0, dynamic INTEGER DEFAULT 0, super INTEGER DEFAULT 0);
CREATE TABLE drinks_ingredients (_id INTEGER PRIMARY KEY, drink_id INTEGER, ingredient_id INTEGER,
  amount TEXT NOT NULL DEFAULT '', amount_metric TEXT NOT NULL DEFAULT '');
CREATE TABLE drinks_subcategories (drink_id INTEGER, liquor_subcategory_id INTEGER, mixer_subcategory_id INTEGER);
CREATE TABLE bartending_categories (_id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE bartending (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, value TEXT, image TEXT, category_id INTEGER);

INSERT INTO drink_categories VALUES (1, 'CLASSICS'), (2, 'HIGHBALLS'), (3, 'TROPICAL'), (4, 'NON-ALCOHOLIC');

-- Glass 9 has no wheel image of its own and shows as s20.
INSERT INTO glasses VALUES (1), (4), (6), (9), (15);

INSERT INTO ingredient_categories VALUES (1, 'LIQUOR'), (2, 'MIXER'), (3, 'GARNISH');

INSERT INTO ingredient_subcategories (_id, name, category_id) VALUES
  (1, 'Gin', 1), (2, 'Rum', 1), (3, 'Tequila', 1), (4, 'Vodka', 1), (5, 'Whiskey', 1), (6, 'Liqueur', 1),
  (36, 'Juice', 2), (37, 'Soda', 2), (38, 'Syrup', 2), (39, 'Bitters', 2),
  (50, 'Garnish', 3);

-- Rum (super) stands for its whole subcategory: browsing it lists the drinks of every rum.
INSERT INTO ingredients (_id, name, description, category_id, subcategory_id, super) VALUES
  (1, 'Gin', 'A spirit distilled from grain and flavoured with juniper berries.', 1, 1, 0),
  (2, 'Light Rum', 'A clear rum distilled from sugar cane, aged briefly.', 1, 2, 0),
  (3, 'Dark Rum', 'A rum aged in charred barrels, rich in molasses flavour.', 1, 2, 0),
  (4, 'Rum', 'Any spirit distilled from sugar cane juice or molasses.', 1, 2, 1),
  (5, 'Tequila', 'A spirit distilled from the blue agave plant of Mexico.', 1, 3, 0),
  (6, 'Vodka', 'A neutral spirit distilled from grain or potatoes.', 1, 4, 0),
  (7, 'Bourbon Whiskey', 'An American whiskey made mostly from corn and aged in new charred oak.', 1, 5, 0),
  (8, 'Triple Sec', 'An orange-flavoured liqueur.', 1, 6, 0),
  (9, 'Dry Vermouth', 'A dry white wine aromatised with herbs.', 1, 6, 0),
  (10, 'Coffee Liqueur', 'A sweet liqueur flavoured with coffee.', 1, 6, 0),
  (20, 'Orange Juice', 'Juice pressed from fresh oranges.', 2, 36, 0),
  (21, 'Lime Juice', 'Juice squeezed from fresh limes.', 2, 36, 0),
  (22, 'Cranberry Juice', 'A tart juice made from cranberries.', 2, 36, 0),
  (23, 'Cola', 'A sweet carbonated soft drink.', 2, 37, 0),
  (24, 'Ginger Beer', 'A spicy carbonated ginger drink.', 2, 37, 0),
  (25, 'Club Soda', 'Carbonated water with added minerals.', 2, 37, 0),
  (26, 'Simple Syrup', 'Equal parts sugar and water, heated until the sugar dissolves.', 2, 38, 0),
  (27, 'Grenadine', 'A red syrup flavoured with pomegranate.', 2, 38, 0),
  (28, 'Angostura Bitters', 'A concentrated bitters of herbs and spices.', 2, 39, 0),
  (40, 'Mint Leaves', 'Fresh spearmint leaves.', 3, 50, 0),
  (41, 'Lime Wedge', 'A wedge cut from a fresh lime.', 3, 50, 0),
  (42, 'Olive', 'A green cocktail olive.', 3, 50, 0),
  (43, 'Maraschino Cherry', 'A preserved, sweetened cherry.', 3, 50, 0);

INSERT INTO drinks (_id, name, glass_id, category_id, ingredient_string, instructions, featured, custom) VALUES
  (1, 'Martini', 1, 1, 'Gin, Dry Vermouth, Olive', 'Stir the gin and vermouth with ice.
Strain into a chilled cocktail glass and garnish with an olive.', 0, 0),
  (2, 'Screwdriver', 4, 2, 'Vodka, Orange Juice', 'Pour the vodka and orange juice over ice in a highball glass and stir.', 0, 0),
  (3, 'Cuba Libre', 4, 2, 'Light Rum, Cola, Lime Wedge', 'Pour the rum and cola over ice. Garnish with a lime wedge.', 0, 0),
  (4, 'Mojito', 15, 3, 'Light Rum, Lime Juice, Simple Syrup, Club Soda, Mint Leaves', 'Muddle the mint with the syrup and lime juice. Add rum and ice, then top with club soda.', 1, 0),
  (5, 'Dark ''n'' Stormy', 4, 2, 'Dark Rum, Ginger Beer', 'Fill a highball glass with ice and ginger beer, then float the dark rum on top.', 0, 0),
  (6, 'Margarita', 1, 1, 'Tequila, Triple Sec, Lime Juice', 'Shake with ice and strain into a salt-rimmed glass.', 1, 0),
  (7, 'Old Fashioned', 6, 1, 'Bourbon Whiskey, Simple Syrup, Angostura Bitters, Maraschino Cherry', 'Stir the syrup and bitters, add bourbon and a large ice cube. Garnish with a cherry.', 0, 0),
  (8, 'Cosmopolitan', 1, 1, 'Vodka, Triple Sec, Cranberry Juice, Lime Juice', 'Shake with ice and strain into a chilled cocktail glass.', 0, 0),
  (9, 'Hurricane', 9, 3, 'Light Rum, Dark Rum, Orange Juice, Lime Juice, Grenadine', 'Shake with ice and strain into a hurricane glass filled with ice.', 0, 0),
  (10, 'Shirley Temple', 15, 4, 'Ginger Beer, Grenadine, Maraschino Cherry', 'Pour the ginger beer over ice, add grenadine and garnish with a cherry.', 0, 1),
  (11, 'Tequila Sunrise', 15, 3, 'Tequila, Orange Juice, Grenadine', 'Pour tequila and orange juice over ice, then slowly add grenadine.', 0, 0);

INSERT INTO drinks_ingredients (drink_id, ingredient_id, amount, amount_metric) VALUES
  (1, 1, '2 1/2 oz', '75 ml'), (1, 9, '1/2 oz', '15 ml'), (1, 42, '', ''),
  (2, 6, '1 1/2 oz', '45 ml'), (2, 20, '4 oz', '120 ml'),
  (3, 2, '2 oz', '60 ml'), (3, 23, '4 oz', '120 ml'), (3, 41, '', ''),
  (4, 2, '2 oz', '60 ml'), (4, 21, '1 oz', '30 ml'), (4, 26, '3/4 oz', '22 ml'), (4, 25, '2 oz', '60 ml'), (4, 40, '6', '6'),
  (5, 3, '2 oz', '60 ml'), (5, 24, '4 oz', '120 ml'),
  (6, 5, '1 1/2 oz', '45 ml'), (6, 8, '1/2 oz', '15 ml'), (6, 21, '1 oz', '30 ml'),
  (7, 7, '2 oz', '60 ml'), (7, 26, '1 tsp', '5 ml'), (7, 28, '2 dashes', '2 dashes'), (7, 43, '', ''),
  (8, 6, '1 1/2 oz', '45 ml'), (8, 8, '1/2 oz', '15 ml'), (8, 22, '1 oz', '30 ml'), (8, 21, '1/2 oz', '15 ml'),
  (9, 2, '2 oz', '60 ml'), (9, 3, '2 oz', '60 ml'), (9, 20, '2 oz', '60 ml'), (9, 21, '1/2 oz', '15 ml'), (9, 27, '1 tbsp', '15 ml'),
  (10, 24, '6 oz', '180 ml'), (10, 27, '1/2 oz', '15 ml'), (10, 43, '', ''),
  (11, 5, '1 1/2 oz', '45 ml'), (11, 20, '4 oz', '120 ml'), (11, 27, '1/2 oz', '15 ml');

-- One liquor and one mixer subcategory a drink; 0 is none.
INSERT INTO drinks_subcategories VALUES
  (1, 1, 0), (2, 4, 36), (3, 2, 37), (4, 2, 37), (5, 2, 37), (6, 3, 36),
  (7, 5, 39), (8, 4, 36), (9, 2, 36), (10, 0, 37), (11, 3, 36);

INSERT INTO bartending_categories VALUES (1, 'Glassware'), (2, 'Techniques');

-- Glassware entries carry the image 'Np.png' of glass N.
INSERT INTO bartending (_id, name, value, image, category_id) VALUES
  (1, 'Cocktail Glass', 'A stemmed glass with a cone-shaped bowl, for drinks served up without ice.', '1p.png', 1),
  (2, 'Highball Glass', 'A tall, straight glass for spirits with a larger share of mixer over ice.', '4p.png', 1),
  (3, 'Old Fashioned Glass', 'A short, wide tumbler for spirits on the rocks.', '6p.png', 1),
  (4, 'Hurricane Glass', 'A tall, curved glass shaped like a hurricane lamp, for tropical drinks.', '9p.png', 1),
  (5, 'Collins Glass', 'A tall, narrow glass for fizzes and collinses.', '15p.png', 1),
  (6, 'Shaking', 'Fill the shaker two-thirds with ice, add the ingredients and shake hard for about ten seconds.', NULL, 2),
  (7, 'Stirring', 'Stir with a bar spoon in a mixing glass full of ice for about thirty seconds, then strain.', NULL, 2),
  (8, 'Muddling', 'Press fruit or herbs in the bottom of the glass with a muddler to release their oils and juice.', NULL, 2);
