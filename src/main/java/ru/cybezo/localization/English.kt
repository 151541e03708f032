/*
 * Supplies every English text the game shows by overriding the members of Language. This covers
 * event phrases, year-end report lines, prompts with their input and button labels, unit words,
 * wordings for zero, market screen strings, war and army labels, menu, best-list and game-over
 * texts, and number-format symbols. Templates embed "@name" markers next to quantities, with
 * matching unit words in plurals and zero. They also embed "%name" markers whose alternatives sit
 * in an attached map or in a second report list. pluralForm turns a count into a form index, and
 * postReplace runs on text after the base class's own pass. Most collections are plain lists, so
 * position is identity: inserting or reordering an entry shifts every later index.
 */
package ru.cybezo.localization

/**
 * Has no constructor parameters and adds no state of its own. It overrides only read-only
 * collections and the two text functions below, so every other behaviour, including the first
 * postReplace pass, comes from Language.
 */
class English : Language()
{
    /**
     * Each pair holds an English template and either null, when the template has no "%" marker, or
     * a map from each "%" name in it to its ordered alternatives. Alternatives may carry further
     * markers, so one key's text can bring in another key from the same map. In the "%corn0"
     * entry, the second corn0 option contains "%corn1" and "%food", and the funeral entry's "kind"
     * options contain "%queue". Keys may be digits, as "1" and "2" for serf and warrior words in
     * the raffle. The raffle's resource list runs gold, land, grain, peasants, warriors, thalers,
     * which is the order of pager's names and hint. The two sickness templates differ only in "is
     * sick" against "got sick" and list sons and daughters respectively, so they are separate
     * entries.
     */
    override val phrases = listOf(
            "King is @king y.o., dynasty is @dynasty y.o." to null,
            "In the treasury @money." to null,
            "The subjects congratulate you\non your accession\nto the throne!" to null,
            "Your Majesty,\nthe people are delighted\nto have you back." to null,
            "Either you can't count\nor you're trying to cheat!\nEither way, the brokers are %money" to mapOf(
                    "money" to listOf("forcing you to leave the exchange.", "demanding a fine of @money."),
            ),
            "Your Highness!\nNow you have no one to sow and eat. %corn" to mapOf(
                    "corn" to listOf(
                            "And there's no grain either...", "All the grain is left in the granaries."
                    ),
            ),
            "%corn!\nThe Minister of Agriculture, fearing the wrath of the people, hid in the woods!" to mapOf(
                    "corn" to listOf(
                            "The last mouse hanged himself in the granary!",
                            "There is not enough grain in the granaries for sowing and feeding"
                    ),
            ),
            "Don't you think serfs know how to count?" to null,
            "Serfs do not understand your order to distribute grain." to null,
            "%corn0" to mapOf(
                    "corn0" to listOf(
                            "All grain remains to rot in granaries.\nThe people may rebel...",
                            "@corn0 of grain were allocated from the granaries. Of these:\n%corn1 for sowing%food"
                    ),
                    "corn1" to listOf("not a grain", "@corn1"),
                    "food" to listOf(
                            ".\nBut you are forcing the serfs to starve.\nAre you not afraid of revolution?",
                            " and\n@food for food."
                    )
            ),
            "Over the past year in the Kingdom:" to null,
            "Your Majesty, %gone" to mapOf(
                    "gone" to listOf(
                            "it's better to be friends with neighbors...",
                            "You shouldn't have left the show! After it, a win-win lottery with gorgeous prizes was held...",
                            "an unusually snowy winter swept all the roads and you could not leave the Kingdom.",
                            "the favorite you abandoned turned out to be in the troupe. When she found out about Your presence, she disrupted the performance.",
                            "the night before, someone broke into the stable and let the horses out. They're being caught now, but You don't have time to get to the performance.",
                    ),
            ),
            "At the end of the performance there was a raffle in which you won %resource!" to mapOf(
                    "resource" to listOf(
                            "@lb of gold",
                            "@acr of land",
                            "@corn of corn",
                            "@serfs1 %1",
                            "@guards2 %2",
                            "@money",
                    ),
                    "1" to listOf("serf", "serfs"),
                    "2" to listOf("warrior", "warriors"),
            ),
            "The treasury did not have that amount. The ministers, so as not to spoil your holiday, took nothing." to null,
            "New Year's Eve was %happy" to mapOf(
                    "happy" to listOf(
                            "rather dull.\npeople are indignant.",
                            "success!\npeople are happy!%soul1"
                    ),
                    "soul1" to listOf("", "\nThere is also sad news...\nAfter drinking too much, @soul1 died in snowdrifts!"),
            ),
            "An overseas merchant offers you to invest in a caravan." to null,
            "Are you kidding? You don't have @money!" to null,
            "The caravan went to the farthest lands%money" to mapOf(
                    "money" to listOf(" without your goods.", ".\nExpect a good profit!"),
            ),
            "The carrier pigeon brought unpleasant news:\nThe caravan was %money" to mapOf(
                    "money" to listOf("completely looted by robbers!!!", "robbed of @money!"),
            ),
            "THE CARAVAN HAS RETURNED!\nThe merchant returned @money1.\n%option from trading." to mapOf(
                    "option" to listOf(
                            "A loss of @money2 was incurred",
                            "You just lost time... There is no profit",
                            "A profit of @money2 was received"
                    ),
            ),
            "WAR\nhas been declared on You!%option" to mapOf(
                    "option" to listOf("", "\nThe meager army is to blame for that..."),
            ),
            "The scout counted @enemy on the enemy's side!" to null,
            "Of the serfs, @man are suitable for mobilization." to null,
            "There is no one to mobilize from the serfs." to null,
            "DISCONTENT IS GROWING AMONG THE PEOPLE!\n@serf is called up for military service." to null,
            "%mercenary1 @soul were sent to the front." to mapOf(
                    "mercenary1" to listOf("", "@mercenary1 have joined our army.\nA total of"),
            ),
            "According to our calculations, the enemy has @unit left and our @soul..." to null,
            "A TRADE EMBARGO\nhas been imposed on your Kingdom!" to null,
            "Her Highness's brother has sent @guard to help you!" to null,
            "TREASON!!!\n@mercenary have defected to the enemy!" to null,
            "\nTHE WAR IS OVER!\n%option" to mapOf(
                    "option" to listOf(
                            "You have been defeated...\nThe enemy has captured:",
                            "A peace treaty has been concluded.",
                            "You have won!\nYou captured:",
                    ),
            ),
            "Your Majesty!\nIntelligence has reported an increase in enemy troops!" to null,
            "Due to the end of the war, @mercenary left the Kingdom." to null,
            "%option" to mapOf(
                    "option" to listOf(
                            "Your Highness should not refuse... Without thinking...",
                            "Your Majesty, look, as if it were not too late..."
                    ),
            ),
            "@mercenary, receiving @lb of gold, performed in the ranks of our army!" to null,
            "To the bloodsucker, for the sake of peace, was given:" to null,
            "One of your distant relatives has bequeathed his property to you:" to null,
            "%bounty%build" to mapOf(
                    "bounty" to listOf(
                            "Are you mocking me?! Scrooge!!! The Almighty will not allow you to sit on the throne!",
                            "You are too stingy, Your Majesty!",
                            "Not much... But thank you.",
                            "Glory to the King, a generous and wise ruler!",
                            "All the priests serve the great King!",
                            "Almighty bless your reign for many years to come!"
                    ),
                    "build" to listOf("", "@temples began to be built in the Kingdom."),
            ),
            "The king of a neighboring country is wooing his daughter to you.\nThe bride's dowry:" to null,
            "HAPPINESS TO THE NEWLYWEDS!\n@money were spent on the wedding ceremony." to null,
            "%aggression" to mapOf(
                    "aggression" to listOf(
                            "The princess reported that she was very glad that a talentless ruler like you rejected her.",
                            "The King will not tolerate such an insult from some impostor!"
                    ),
            ),
            "%queue is sick!\nIt took @money for treatment.\nThe healer coped with the disease." to mapOf(
                    "queue" to listOf("The eldest Son", "The middle Son", "The youngest Son", "The only Heir"),
            ),
            "%queue got sick!\nIt took @money for treatment.\nThe healer coped with the disease." to mapOf(
                    "queue" to listOf("The eldest Daughter", "The middle Daughter", "The youngest Daughter", "The Princess"),
            ),
            "A great sorrow has befallen the Kingdom!\n%kind was @age...\n@money were spent on the burial." to mapOf(
                    "kind" to listOf(
                            "An enemy courtesan poisoned Your %queue! He",
                            "An unknown disease has taken %queue from You! The boy",
                    ),
                    "queue" to listOf("eldest Son", "middle Son", "youngest Son", "only Heir"),
            ),
            "There is misery in the Kingdom!\n%kind @age... @money were spent on unsuccessful searches." to mapOf(
                    "kind" to listOf(
                            "Your %queue daughter ran away in love with a commoner! She is only",
                            "Your %queue daughter has been kidnapped! She just turned",
                    ),
                    "queue" to listOf("eldest", "middle", "youngest", "only"),
            ),
            "Queen %desire." to mapOf(
                    "desire" to listOf(
                            "is going to go to a fortune teller to find out the future of your children.",
                            "will be ordering books for the parochial school.",
                            "wishes to buy a collection of clothes from the fashion designer Rosa Bertin.",
                            "wishes to visit her parents with gifts.",
                            "is bored... So she wants to have a masquerade ball in the kingdom."
                    ),
            ),
            "CONGRATULATIONS!\nThe queen has borne you %sex!\n@money were spent on the feast." to mapOf(
                    "sex" to listOf("an heir!!", "a daughter"),
            ),
            "%queen" to mapOf(
                    "queen" to listOf(
                            "The Queen hinted that she was used to living in luxury...",
                            "Her Majesty complained that she expected you to be more wealthy.",
                            "Her Highness says it's time to increase the welfare of the Kingdom!",
                            "The Queen expressed dissatisfaction with the financial condition of the Kingdom."
                    ),
            ),
            "The Queen %garb" to mapOf(
                    "garb" to listOf(
                            "said she would never give you an heir!!!",
                            "The queen is saddened. She didn't think her betrothed was such a cheapskate...",
                            "is immensely grateful and awaits you in your bedchamber."
                    ),
            ),
            "The Kingdom is in mourning.\nThe Queen has died!\n@money have been spent on the funeral." to null,
            "The healer %witch." to mapOf(
                    "witch" to listOf(
                            "promised you a quick death, but your runny nose went away on its own",
                            "has cured you. Continue to perform your duties"
                    ),
            ),
            "Great sorrow has befallen the Kingdom!\nThe King is dead...\n\nTHE HEIR IS CROWNED!" to null,
            "Your Majesty, the potion has worked!\nYour subjects will not recognize You..." to null,
            "A RIOT\nhas been suppressed among the people!\nThe leader has fled!\n%soul." to mapOf(
                    "soul" to listOf(
                            "This time there were no casualties",
                            "%guard1 killed in the mutiny..."
                    ),
                    "guard1" to listOf(
                            "@serf2 %2",
                            "@guard1 and @soul of peasants were"
                    ),
                    "2" to listOf("was", "were"),
            ),
            "Your Majesty!\n%ratio" to mapOf(
                    "ratio" to listOf(
                            "The Warlord is darker than a cloud.\nNot enough warriors to defend the kingdom...",
                            "With an army like that, no one would trust you with their daughter.",
                            "You have a very meager army!",
                            "Increase the warriors or wait for trouble!",
                            "The Queen is worried about the safety of her subjects."
                    ),
            ),
    )
    override val reports = listOf(
            listOf( //Crops
                    listOf(
                            "Nothing has been sown this year, so there is nothing to reap...",
                            "Если Вы видете эту строку, то что-то идет не так...",
                            "Your serfs say there was a harvest there... And they even brought in @corn of grain.",
                            "After the locust infestation, only @corn of grain were harvested.",
                            "Due to the drought, the harvest is poor this year. @corn of grain %1 harvested.",
                            "A good harvest has been harvested - @corn of grain.",
                            "An unprecedented harvest this year! @corn of grain %1 harvested!"
                    ),
                    listOf("was", "were")
            ),
            listOf( //Birthrate
                    listOf(
                            "Not a single child was born!",
                            "Demographic crisis. Only @kid %1 born.",
                            "@kid %1 born.",
                            "Not a bad birth rate. @kid %1 born.",
                            "High birth rate. @kid %1 born... People believe in you!",
                            "An unprecedented birth rate! @kid %1 born! And half of them look like you..."
                    ),
                    listOf("was", "were")
            ),
            listOf( //Pest
                    listOf(
                            "The mold spoiled @corn of grain..",
                            "A rodent infestation! Lost @corn of grain.",
                            "Forest fires damaged granaries. @corn of grain %1 burned.",
                            "@corn of grain was lost because of the raids of nomads."
                    ),
                    listOf("was", "were")
            ),
            listOf( //Passed away
                    listOf(
                            "An unknown disease mowed down @life%0",
                            "Black pox has come to our land. @soul left us forever%0",
                            "@leper found and expelled%0",
                            "The plague killed @people%0",
                            "Cholera pandemic claimed @life%0"
                    ),
                    listOf(".", ", including @ofGuard.")
            ),
            listOf(//Fled
                    listOf("Peasants don't have enough land! @soul escaped.")
            ),
            listOf( //Warriors Nurseries
                    listOf(
                            "There is no money in the treasury for the maintenance of the army.",
                            "@money were spent on the allowance of the army."
                    )
            ),
            listOf( //Warriors Escaped
                    listOf(
                            "",
                            "@guard %1 impaled for trying to raise an uprising",
                            "Because of the small salary, @guard deserted."
                    ),
                    listOf("was", "were")
            ),
            listOf( //Vault Stolen
                    listOf(
                            "Someone dug into the vault and stole @lb of gold!",
                            "A shortage of @lb of gold was found in the vault."
                    )
            ),
            listOf( //Church Stolen
                    listOf(
                            "The Metropolitan distributed @money to the needy.",
                            "Someone stole @money from the Metropolitan."
                    )
            ),
            listOf( //Treasurer Escaped
                    listOf("The court treasurer escaped, taking @money from the treasury.",)
            ),
            listOf( //Treasurer Punished
                    listOf(
                            "The escaped treasurer is found dead. You won't get your money back...",
                            "Good news! The escaped treasurer is caught and put on a stake. @money %1 returned to the treasury."
                    ),
                    listOf("was", "were")
            ),
            listOf( //Intelligence
                    listOf("Secret agents inform:")
            ),
            listOf( //Rumors
                    listOf(
                            "You're about to be hanged",
                            "An attempt on your life was prevented! An investigation is underway.",
                            "One wrong step and you're finished!",
                            "It looks like a revolution is brewing!",
                            "People have unflattering reviews about you.",
                            "Everything is calm in Baghdad...",
                            "The people are happy with your rule.",
                            "Subjects adore you!",
                            "Good rumor about you he's walking around the world!"
                    )
            ),
            listOf( //Heirs
                    listOf(
                            "The heir is @age0",
                            "The heirs are @age0%0 @age1",
                            "The heirs are @age0, @age1 and the youngest is @age2"
                    ),
                    listOf(", and the youngest is", " and")
            ),
            listOf( //Princesses
                    listOf(
                            "The princess is @age0",
                            "The princesses are @age0%0 @age1",
                            "The princesses are @age0, @age1 and the youngest is @age2"
                    ),
                    listOf(", and the youngest is", " and")
            ),
    )
    override val questions = listOf(
            Triple("Would you like to visit the market?", null, listOf("Yes", "No")),
            Triple("The broker offers you assistance in trading for only @money", null, listOf("Pay", "Refuse")),
            Triple("MARKET", null, listOf("Finish bidding")),
            Triple("Would you like to distribute grain stocks yourself?", null, listOf("Yes", "Delegate to the Minister")),
            Triple(
                    """
                People are asking for @corn1 of grain for food and @sown for sowing

                There are @corn0 in the granaries.
                How much will you give out?
            """.trimIndent(),
                    mapOf("food" to "For food", "sown" to "For sowing"), listOf("To give")
            ),
            Triple(
                    """
                There is no land - there is nothing to sow...
                There are @corn0 of grain in granaries.
                How much for food?
            """.trimIndent(),
                    mapOf("food" to "at least @corn1"), listOf("To give")
            ),
            Triple(
                    """
                There are @corn0 of grain in granaries.
                How much to allocate to the army for food?
            """.trimIndent(),
                    mapOf("food" to "at least @corn1"), listOf("To give")
            ),
            Triple("The vizier arrived with a report.", null, listOf("Let in")),
            Triple("""
                The king of the neighboring kingdom
                invites you
                to a New Year's performance.
                Visit?
            """.trimIndent(), null, listOf("Of course!", "Not the time")
            ),
            Triple("""
                The Cabinet of Ministers informs:
                The people demand festivities
                for Christmas...
            """.trimIndent(), mapOf("newYear" to "To buy sparkling wines"), listOf("Celebrate")
            ),
            Triple("Pay the fine?", mapOf(), listOf("Yes", "No")),
            Triple("How much do you want to invest?", mapOf("caravan" to "To give from the treasury"), listOf("Invest")),
            Triple("""
                The king of one of the neighboring kingdoms,
                having found out about the scarcity of your troops,
                demands a third of everything you have in exchange for a peaceful neighborhood.
                What will you answer?
            """.trimIndent(), null, listOf("Give", "Refuse")
            ),
            Triple("""
                A large basurman army has been spotted on our border...
                The warlord suggests attacking.
            """.trimIndent(), null, listOf("Endorse", "Wait")
            ),
            Triple("To mobilize?", null, listOf("Yes", "No")),
            Triple("""
                The warlord asks for money for mercenaries.
                How much will you allocate?
            """.trimIndent(), mapOf("money" to "100 thalers per mercenary"), listOf("Give")
            ),
            Triple("@serf remain in the army.\nAllow them to return to the fields?", null, listOf("Yes", "No")),
            Triple("@mercenary, ready to switch to your side for @lb of gold.\nDo you agree?", null, listOf("Yes", "No")),
            Triple("The neighboring kingdom is ready to send @ofGuard to help you.\nIn case of victory, do you agree to share the captured?", null, listOf("Yes", "No")),
            Triple("An envoy from the enemy side arrived with a proposal to end the war.\nYour decision?", null, listOf("Accept", "Reject")),
            Triple("""
                The metropolitan asks for money for the construction of temples.
                There are @temples in the Kingdom
                The metropolitan needs @money to build at least one.
            """.trimIndent(), mapOf("alms" to "For building"), listOf("Donate")
            ),
            Triple("Do you agree to take the princess as your wife?", null, listOf("Yes", "No")),
            Triple("She asks to allocate only @money for this...", null, listOf("Pamper", "Reject")),
            Triple("""
                Old age is not a joy, youth is not life!
                You are seriously ill...
                The healer demands @money for treatment.
            """.trimIndent(), null, listOf("Pay him", "Hang him")
            ),
            Triple("""
                You're dying!
                The sorceress offers you the elixir of youth for real money...
            """.trimIndent(), null, listOf("Buy!", "Banish\nthe witch!")
            ),
            Triple("Good news. A bottle of the elixir of youth was found in your secret room...", null, listOf("Use it now!", "Leave to\nposterity")
            ),
    )
    /**
     * Maps a marker name to its unit word: index 0 is the singular and index 1 the plural,
     * matching the first two results of pluralForm. For 1 the money entry yields "thaler", and for
     * 7 it yields "thalers". Every list has exactly two forms, so index 2 from pluralForm has no
     * entry here. Wordings for zero live in the separate zero map, keyed by the same kind of
     * names. "die" repeats "dead" because English does not change that word with number. "guard"
     * and "ofGuard" are separate keys with identical words.
     */
    override val plurals = mapOf(
            "money" to listOf("thaler", "thalers"),
            "lb" to listOf("pound", "pounds"),
            "acr" to listOf("acre", "acres"),
            "corn" to listOf("bushel", "bushels"),
            "serf" to listOf("peasant", "peasants"),
            "soul" to listOf("soul", "souls"),
            "kid" to listOf("child", "children"),
            "life" to listOf("life", "lives"),
            "leper" to listOf("leper", "lepers"),
            "unit" to listOf("unit", "units"),
            "man" to listOf("man", "men"),
            "people" to listOf("person", "people"),
            "guard" to listOf("warrior", "warriors"),
            "ofGuard" to listOf("warrior", "warriors"),
            "mercenary" to listOf("mercenary", "mercenaries"),
            "enemy" to listOf("enemy", "enemies"),
            "die" to listOf("dead", "dead"),
            "temples" to listOf("temple", "temples"),
            "age" to listOf("year old", "years old"),
    )
    /**
     * Gives the whole wording for a name when its count is zero, the case pluralForm marks with
     * index 2, instead of a number with a unit word. So a zero "acr" reads "no lands" rather than
     * "0 acres". Most keys also appear in plurals, but "sown" appears only here, while "serf",
     * "kid" and several others have no zero wording at all.
     */
    override val zero = mapOf(
            "money" to "Empty",
            "lb" to "Empty",
            "acr" to "no lands",
            "corn" to "Angry mice",
            "soul" to "Оnly scarecrows",
            "unit" to "no one",
            "guard" to "The warlord is crying",
            "temples" to "no temple yet",
            "age" to "no year yet",
            "sown" to "not a grain"
    )
    override val pager = mapOf(
            "broker" to listOf(
                    "It doesn't get cheaper!\nBuy everything!",
                    "Very cheap!\nMust buy.",
                    "Pretty cheap.\nMight be worth a little investment.",
                    "Uninteresting price.\nDo not trade unnecessarily",
                    "The price is too high.\nYou can sell...",
                    "Very expensive!\nMust sell.",
                    "It's just a robbery!\nSell everything!"
            ),
            "names" to listOf(
                    "Gold",
                    "Lands",
                    "Grain",
                    "Peasants",
                    "Warriors",
                    "Thalers"
            ),
            "hint" to listOf(
                    "@lb in the gold vault",
                    "You have @acr",
                    "@corn in the granary",
                    "@soul in the fields ",
                    "@guard in the barracks",
                    "@money in the treasury",
            ),
            "buttonMarket" to listOf("Buy @buy\nthalers each", "Sell @sell\nthalers each",
            ),
            "buttonOffer" to listOf("Take away", "Add",
            ),
            "stockMarket" to listOf("Out of stock", "Available @stock",
            ),
            "stockOffer" to listOf("Too little for ourselves", "@stock will be offered",
            ),
    )
    /**
     * Four labels for the war report, ordered as the section title followed by the fallen,
     * enemy-killed and entered-battle captions.
     */
    override val warHeader = listOf(
            "News from the front",
            "fell in battle",
            "killed the enemy",
            "came into battle",
    )
    /**
     * Four army kinds in the order warriors, peasants, mercenaries, allies, which also matches the
     * order of forces in the war phrases.
     */
    override val armyNames = listOf(
            "Warriors", "Peasants", "Mercenaries", "Allies"
    )
    /**
     * Holds the menu texts in order: the two-line kingdom title, the greeting, four menu choices,
     * the version line and the language choice. The blank line inside the list only separates
     * source lines and adds no entry. The version line has three positional markers, %1, %2 and
     * %3, that are filled in order.
     */
    override val menuResources = listOf(
            """
            KINGDOM
            EXAMPLIA""".trimIndent(),
            """
            Greetings,
            Your Majesty!
            What do you want?
            """.trimIndent(),

            "Continue ruling",
            "Start a new ruling",
            "To read the rules",
            "To watch of best",
            "Version %1 (%2) for %3",
            "Сhoose the language",
    )
    override val bestResources = listOf(
            "The best rulers",
            "(Dynasty @age)",
            "Failed to load best list\nCheck your internet connection\nand try again.",
            "Try again",
            "Close"
    )
    /**
     * Holds the game-over texts in order. The first eleven entries are the statistics criteria,
     * from dynasty age through the six resource averages, wars won and lost, temples and happy
     * people. Next come the ending messages, of which the last warns that the numbers are too
     * large. Then come the name-entry prompt and hint, the table column titles Criteria, Quantity
     * and Points, the exit and rating buttons, and finally the error texts with their retry and
     * close buttons.
     */
    override val gameOverResources = listOf(
            "Age of the Dynasty",
            "Gold (average)",
            "Grounds (average)",
            "Grains (average)",
            "Peasants (average)",
            "Warriors (average)",
            "Thalers (average)",
            "Win Wars",
            "Wars Lost",
            "Temples built",
            "Happy people (average)",
            "Rack and ruin, Your Majesty...\nYOUR PEOPLE HAVE OVERTHROWN YOU!!!",
            "You should feed the geese, and not govern the state ...",
            "You don't have a Kingdom, but a manor!",
            "A lost gang of bandits turned it into an inn!",
            "Voodoo magic was powerless\nTHE KING IS DEAD!",
            "And there are no heirs ...",
            "The heir is too small to rule the Kingdom.",
            "THIS IS SOMETHING UNREAL!!!",
            "Your numbers are too big...\nThis is beyond the capabilities of a smartphone!",
            "Your result: ",
            "Under what name would you like to go down in history?",
            "Optional",
            "Criteria",
            "Quantity",
            "Points",
            "Exit",
            "Put a rating",
            "Failed to save your record on the server",
            "Check your internet connection and try again.",
            "Try again",
            "Close"
    )
    /**
     * Four number-format symbols in order: an apostrophe, the letter K, the letter M and the
     * infinity sign.
     */
    override val format = listOf("'", "K", "M", "∞")
    /**
     * Applies the base class's replacements first, so these two fixes see the finished text. Each
     * fix turns a plural verb into a singular one where the number or the zero wording that
     * follows is singular. For example, "There are 1 temple" becomes "There is one temple", and
     * "are no one " becomes "is no one ". Both patterns need a space on each side, so " are 10 "
     * is left alone: the character after "1" is "0", not a space.
     */
    override fun postReplace(string: String): String = super.postReplace(string)
            .replace(" are 1 ", " is one ")
            .replace(" are no one ", " is no one ")
    // 0 = singular, 1 = plural, 2 = zero
    override fun pluralForm(number: Number): Int = when (number.toLong()) {
        // Exactly one gives index 0, the singular. Because toLong truncates toward zero, 1.9 also
        // counts as 1 and is singular.
        1L -> 0
        // Zero gives index 2, the zero case. Any other value, including 2, 5 and negatives such as
        // -1, falls to index 1, the plural.
        0L -> 2
        else -> 1
    }
}
